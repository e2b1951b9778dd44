package rd.valentinesdayframe.model;

/**
 * A saved picture, by its file path.
 */
public class SavedFrame {

    private String path;

    /**
     * The path is stored as given; the file is not checked.
     */
    public SavedFrame(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

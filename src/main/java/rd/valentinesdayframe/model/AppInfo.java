package rd.valentinesdayframe.model;

/**
 * An app in the product list: its title and its thumbnail's address.
 */
public class AppInfo {

    private String title;
    private String thumbnail;

    /**
     * Both values are stored as given.
     */
    public AppInfo(String title, String thumbnail) {
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

package rd.valentinesdayframe.filter.state;

/**
 * The filters' global settings: the line size, in pixels, at which the 3x3 filters sample their
 * neighbours. SobelEdgeDetectionFilter.setLineSize sets it.
 */
public class FilterState {

    public static final float DEFAULT_LINE_SIZE = 1f;

    /**
     * This value is shared by every filter instance. setLineSize changes all the 3x3 filters until
     * reset runs.
     */
    public static float lineSize = DEFAULT_LINE_SIZE;

    /** Puts the default settings back. */
    public static void reset() {
        lineSize = DEFAULT_LINE_SIZE;
    }
}

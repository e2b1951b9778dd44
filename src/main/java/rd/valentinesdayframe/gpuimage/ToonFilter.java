package rd.valentinesdayframe.gpuimage;

/**
 * A cartoon: black where the Sobel edge magnitude passes the threshold, elsewhere the colours
 * posterized to the quantization levels.
 */
public class ToonFilter extends SobelEdgeDetectionFilter {

    private float threshold = 0.2f;
    private int quantizationLevels = 10;

    @Override
    protected void filterEdge(float[] color, float magnitude) {
        // The test is strictly greater, so a magnitude of exactly 0.2 is posterized.
        if (magnitude > threshold) {
            color[0] = color[1] = color[2] = 0f;
        } else {
            // Ten levels round each channel to tenths.
            PosterizeFilter.posterize(color, quantizationLevels);
        }
    }
}

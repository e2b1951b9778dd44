package rd.valentinesdayframe.gpuimage;

import rd.valentinesdayframe.filter.state.FilterState;

/**
 * Shows edges: each pixel becomes the gray of the Sobel gradient's magnitude of the luminance,
 * its neighbours at the line size.
 */
public class SobelEdgeDetectionFilter extends GPUImageFilter {

    /** Sets the distance, in pixels, at which the 3x3 filters sample their neighbours. */
    public void setLineSize(float size) {
        // This writes the shared FilterState, so it also changes EmbossFilter and
        // WeakPixelInclusionFilter. The value lasts across instances until reset runs.
        FilterState.lineSize = size;
    }

    @Override
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        // The size is rounded: 1.4 samples at 1 and 1.6 at 2. Line size 0 samples the pixel itself
        // and finds no edges.
        int d = Math.round(FilterState.lineSize);
        float topLeft = luminance(image, index(x - d, y - d, width, height));
        float top = luminance(image, index(x, y - d, width, height));
        float topRight = luminance(image, index(x + d, y - d, width, height));
        float left = luminance(image, index(x - d, y, width, height));
        float right = luminance(image, index(x + d, y, width, height));
        float bottomLeft = luminance(image, index(x - d, y + d, width, height));
        float bottom = luminance(image, index(x, y + d, width, height));
        float bottomRight = luminance(image, index(x + d, y + d, width, height));
        // These are the kernel [-1 0 1; -2 0 2; -1 0 1] across and its transpose down.
        float horizontal = topRight + 2f * right + bottomRight - topLeft - 2f * left - bottomLeft;
        float vertical = bottomLeft + 2f * bottom + bottomRight - topLeft - 2f * top - topRight;
        // A hard step from black to white gives magnitude 4, which clamps to 1 on output.
        filterEdge(color, (float) Math.hypot(horizontal, vertical));
    }

    /** Sets the colour from the edge magnitude at its pixel. */
    protected void filterEdge(float[] color, float magnitude) {
        color[0] = color[1] = color[2] = magnitude;
    }
}

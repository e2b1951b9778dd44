package rd.valentinesdayframe.gpuimage;

import rd.valentinesdayframe.filter.state.FilterState;

/**
 * Convolves the colours with the 3x3 kernel [-2i, -i, 0; -i, 1, i; 0, i, 2i], its neighbours at
 * the line size.
 */
public class EmbossFilter extends GPUImageFilter {

    private float[] kernel;

    public EmbossFilter(float intensity) {
        kernel = new float[]{
                -2f * intensity, -intensity, 0f,
                -intensity, 1f, intensity,
                0f, intensity, 2f * intensity};
    }

    @Override
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        // Line size 1 samples the direct neighbours; line size 2 skips one pixel.
        int d = Math.round(FilterState.lineSize);
        for (int c = 0; c < 3; c++) {
            float sum = 0f;
            for (int k = 0; k < 9; k++) {
                // k % 3 - 1 and k / 3 - 1 walk the offsets -1..1 across, then down. k 0 is the top
                // left, k 8 the bottom right.
                sum += kernel[k] * image[c][index(x + (k % 3 - 1) * d, y + (k / 3 - 1) * d, width, height)];
            }
            // Alpha keeps the pixel's own value.
            color[c] = sum;
        }
    }
}

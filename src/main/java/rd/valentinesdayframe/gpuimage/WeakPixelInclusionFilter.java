package rd.valentinesdayframe.gpuimage;

import rd.valentinesdayframe.filter.state.FilterState;

/**
 * White where the pixel's luminance passes 0.01 and the luminance of its 3x3 neighbourhood, at
 * the line size, adds up past 1.5; black elsewhere.
 */
public class WeakPixelInclusionFilter extends GPUImageFilter {

    @Override
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        int d = Math.round(FilterState.lineSize);
        float sum = 0f;
        for (int k = 0; k < 9; k++) {
            // The sum includes the centre pixel. Over nine samples, 1.5 means an average luminance
            // above about 0.17.
            sum += luminance(image, index(x + (k % 3 - 1) * d, y + (k / 3 - 1) * d, width, height));
        }
        boolean included = luminance(color[0], color[1], color[2]) > 0.01f && sum > 1.5f;
        // Alpha keeps the pixel's own value.
        color[0] = color[1] = color[2] = included ? 1f : 0f;
    }
}

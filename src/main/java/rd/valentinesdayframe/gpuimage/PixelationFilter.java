package rd.valentinesdayframe.gpuimage;

/**
 * Splits the image into square blocks of the given size in pixels, each filled with the colour of
 * its top-left pixel.
 */
public class PixelationFilter extends GPUImageFilter {

    private int pixel;

    public PixelationFilter(float pixel) {
        // The size is truncated and kept at least 1. Size 0.5 gives 1, which leaves the image as
        // it is.
        this.pixel = Math.max(1, (int) pixel);
    }

    @Override
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        // With block size 5, x 13 reads x 10. The block's top-left pixel always lies inside the
        // image.
        int i = (y - y % pixel) * width + (x - x % pixel);
        for (int c = 0; c < 4; c++) {
            color[c] = image[c][i];
        }
    }
}

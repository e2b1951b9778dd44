package rd.valentinesdayframe.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The filters' base type. An image is held as four channels (red, green, blue, alpha) of values
 * in 0..1, a pixel at index y * width + x; results are clamped to 0..1.
 */
public abstract class GPUImageFilter {

    /** Returns a new bitmap with this filter applied; the source is not changed. */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A 2000x2000 image takes 16 MB here, plus 64 MB for the four float channels below.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        float[][] image = new float[4][pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Dividing by 255 maps 255 to 1 and 0 to 0.
            image[0][i] = Color.red(pixels[i]) / 255f;
            image[1][i] = Color.green(pixels[i]) / 255f;
            image[2][i] = Color.blue(pixels[i]) / 255f;
            image[3][i] = Color.alpha(pixels[i]) / 255f;
        }

        float[][] result = filter(image, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Color.argb takes alpha first.
            pixels[i] = Color.argb(toByte(result[3][i]), toByte(result[0][i]), toByte(result[1][i]), toByte(result[2][i]));
        }
        // The output is always ARGB_8888, whatever the source's config.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Returns the filtered channels. By default each pixel goes through filterPixel.
     */
    protected float[][] filter(float[][] image, int width, int height) {
        // Results go to a new array, so every neighbour is read from image unfiltered.
        float[][] result = new float[4][width * height];
        float[] color = new float[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // All four channels are copied, so a filter that changes only some of them keeps
                // the rest.
                for (int c = 0; c < 4; c++) {
                    color[c] = image[c][i];
                }
                filterPixel(color, image, x, y, width, height);
                for (int c = 0; c < 4; c++) {
                    result[c][i] = color[c];
                }
            }
        }
        return result;
    }

    /**
     * Changes color, the pixel at (x, y), in place; image holds the pixels as they were, for the
     * filters that look at neighbours. By default only the colour counts.
     */
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        filterColor(color);
    }

    protected void filterColor(float[] color) {
    }

    /**
     * Runs two passes over every channel, along the rows and then along the columns: each value
     * becomes the fold, from 0, of the samples at offsets -radius..radius around it.
     */
    protected float[][] filterSeparable(float[][] image, int width, int height, int radius) {
        // The second pass reads the first pass's result. Radius 3 costs 2 * 7 = 14 samples per
        // value instead of 7 * 7 = 49.
        for (int pass = 0; pass < 2; pass++) {
            float[][] result = new float[4][width * height];
            for (int c = 0; c < 4; c++) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Folds that sum or take a maximum depend on starting from 0.
                        float value = 0f;
                        for (int k = -radius; k <= radius; k++) {
                            // Clamping repeats the edge pixel for offsets past the border.
                            int i = pass == 0 ? index(x + k, y, width, height) : index(x, y + k, width, height);
                            value = fold(value, image[c][i], k);
                        }
                        result[c][y * width + x] = value;
                    }
                }
            }
            // image now points to the pass result; the caller's arrays are not written.
            image = result;
        }
        return image;
    }

    /** Adds the sample at the given offset to the value, for filterSeparable. */
    protected float fold(float value, float sample, int offset) {
        // With this default, filterSeparable gives 0 in every channel.
        return value;
    }

    /** The index of the pixel at (x, y), with coordinates off the image clamped to its edge. */
    protected static int index(int x, int y, int width, int height) {
        // With width 10 and height 5, (-3, 7) clamps to (0, 4), giving index 40.
        return Math.min(Math.max(y, 0), height - 1) * width + Math.min(Math.max(x, 0), width - 1);
    }

    protected static float luminance(float red, float green, float blue) {
        // The weights add up to 1, so white stays 1.
        return 0.2125f * red + 0.7154f * green + 0.0721f * blue;
    }

    protected static float luminance(float[][] image, int i) {
        return luminance(image[0][i], image[1][i], image[2][i]);
    }

    protected static float mix(float from, float to, float amount) {
        // Amount 0 gives from and 1 gives to; amounts past 1 extrapolate.
        return from + (to - from) * amount;
    }

    private static int toByte(float value) {
        // Values are clamped first, so anything outside 0..1 becomes 0 or 255. 0.5 becomes 128.
        return Math.round(Math.min(Math.max(value, 0f), 1f) * 255f);
    }
}

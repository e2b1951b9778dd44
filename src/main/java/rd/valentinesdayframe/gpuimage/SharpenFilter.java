/*
 * Sharpens each colour channel against its four direct neighbours; alpha stays.
 */
package rd.valentinesdayframe.gpuimage;

/**
 * Sharpens with the four direct neighbours: c * (1 + 4s) - s * (left + right + top + bottom).
 */
public class SharpenFilter extends GPUImageFilter {

    private float sharpness;

    public SharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) {
            // At the image edge index repeats the edge pixel, so border pixels are compared with
            // themselves.
            float neighbours = image[c][index(x - 1, y, width, height)] + image[c][index(x + 1, y, width, height)]
                    + image[c][index(x, y - 1, width, height)] + image[c][index(x, y + 1, width, height)];
            // In a flat area the neighbours sum to 4c, so c(1 + 4s) - 4sc = c: only differences
            // change.
            color[c] = color[c] * (1f + 4f * sharpness) - sharpness * neighbours;
        }
    }
}

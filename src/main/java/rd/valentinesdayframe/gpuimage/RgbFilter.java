/*
 * Scales red, green and blue separately; alpha stays.
 */
package rd.valentinesdayframe.gpuimage;

/**
 * Multiplies each colour channel by its own factor.
 */
public class RgbFilter extends GPUImageFilter {

    private float[] factors;

    public RgbFilter(float red, float green, float blue) {
        factors = new float[]{red, green, blue};
    }

    @Override
    protected void filterColor(float[] color) {
        for (int c = 0; c < 3; c++) {
            // Results above 1 are clamped later: 0.8 * 1.5 = 1.2 is written as 255.
            color[c] *= factors[c];
        }
    }
}

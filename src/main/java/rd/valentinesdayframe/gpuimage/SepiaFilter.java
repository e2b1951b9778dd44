/*
 * Maps each pixel's colour through a fixed 3x3 matrix; alpha stays.
 */
package rd.valentinesdayframe.gpuimage;

/**
 * Tones the colours brown with the sepia colour matrix.
 */
public class SepiaFilter extends GPUImageFilter {

    @Override
    protected void filterColor(float[] color) {
        // The originals are copied first because each new channel uses all three old ones.
        float red = color[0];
        float green = color[1];
        float blue = color[2];
        // White gives red 1.2, which the base class clamps to 1.
        color[0] = 0.3588f * red + 0.7044f * green + 0.1368f * blue;
        color[1] = 0.2990f * red + 0.5870f * green + 0.1140f * blue;
        color[2] = 0.2392f * red + 0.4696f * green + 0.0912f * blue;
    }
}

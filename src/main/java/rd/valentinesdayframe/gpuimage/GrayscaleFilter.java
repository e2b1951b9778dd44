package rd.valentinesdayframe.gpuimage;

/**
 * Sets red, green and blue to the pixel's luminance.
 */
public class GrayscaleFilter extends GPUImageFilter {

    @Override
    protected void filterColor(float[] color) {
        // Alpha is unchanged. The weights add up to 1, so white stays white.
        color[0] = color[1] = color[2] = luminance(color[0], color[1], color[2]);
    }
}

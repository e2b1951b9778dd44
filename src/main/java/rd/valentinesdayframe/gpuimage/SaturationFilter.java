package rd.valentinesdayframe.gpuimage;

/**
 * Moves each colour away from (above 1) or towards (below 1) its luminance.
 */
public class SaturationFilter extends GPUImageFilter {

    private float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void filterColor(float[] color) {
        float luminance = luminance(color[0], color[1], color[2]);
        for (int c = 0; c < 3; c++) {
            // Saturation 0 gives grey and 1 leaves the colour as it is. Alpha is kept.
            color[c] = mix(luminance, color[c], saturation);
        }
    }
}

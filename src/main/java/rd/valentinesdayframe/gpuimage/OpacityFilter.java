/*
 * Fades the image by scaling each pixel's alpha.
 */
package rd.valentinesdayframe.gpuimage;

/**
 * Multiplies the alpha by the opacity.
 */
public class OpacityFilter extends GPUImageFilter {

    private float opacity;

    public OpacityFilter(float opacity) {
        this.opacity = opacity;
    }

    @Override
    protected void filterColor(float[] color) {
        // Example: alpha 0.8 with opacity 0.5 gives 0.4; the colour channels stay unchanged.
        color[3] *= opacity;
    }
}

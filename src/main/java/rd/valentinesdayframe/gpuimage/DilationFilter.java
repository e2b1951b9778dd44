package rd.valentinesdayframe.gpuimage;

/**
 * Spreads bright areas: each channel becomes its maximum over the square of the given radius.
 */
public class DilationFilter extends GPUImageFilter {

    private int radius;

    /**
     * The square is 2 * radius + 1 wide. Radius 0 leaves the image as it is.
     */
    public DilationFilter(int radius) {
        this.radius = radius;
    }

    @Override
    protected float[][] filter(float[][] image, int width, int height) {
        return filterSeparable(image, width, height, radius);
    }

    @Override
    protected float fold(float value, float sample, int offset) {
        // Folding from 0 works because the samples lie in 0..1.
        return Math.max(value, sample);
    }
}

/*
 * Blurs with a normalised Gaussian kernel applied separably, along rows and then columns.
 */
package rd.valentinesdayframe.gpuimage;

/**
 * A Gaussian blur whose standard deviation, in pixels, is the blur size; it reaches twice that
 * far.
 */
public class GaussianBlurFilter extends GPUImageFilter {

    private int radius;
    private float[] weights;

    public GaussianBlurFilter(float blurSize) {
        // Sizes below 0.5 are raised to 0.5, so the kernel never collapses.
        float sigma = Math.max(blurSize, 0.5f);
        // Example: blur size 1.5 gives radius ceil(3.0) = 3, seven taps.
        radius = (int) Math.ceil(2f * sigma);
        weights = new float[radius + 1];
        float total = 0f;
        for (int k = 0; k <= radius; k++) {
            weights[k] = (float) Math.exp(-k * k / (2f * sigma * sigma));
            // Each weight past the centre counts twice, since it is used at both +k and -k.
            total += k == 0 ? weights[k] : 2f * weights[k];
        }
        for (int k = 0; k <= radius; k++) {
            // Normalising makes the taps sum to 1, so flat areas keep their brightness.
            weights[k] /= total;
        }
    }

    @Override
    protected float[][] filter(float[][] image, int width, int height) {
        return filterSeparable(image, width, height, radius);
    }

    @Override
    protected float fold(float value, float sample, int offset) {
        return value + weights[Math.abs(offset)] * sample;
    }
}

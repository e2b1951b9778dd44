package rd.valentinesdayframe.gpuimage;

import android.graphics.PointF;

/**
 * Fades the image into the vignette colour with the distance from the centre: not at all up to
 * start, fully from end on. Centre and distances are in 0..1 image coordinates.
 */
public class VignetteFilter extends GPUImageFilter {

    private PointF center;
    private float[] vignetteColor;
    private float start;
    private float end;

    public VignetteFilter(PointF center, float[] vignetteColor, float start, float end) {
        this.center = center;
        this.vignetteColor = vignetteColor;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void filterPixel(float[] color, float[][] image, int x, int y, int width, int height) {
        // Distance is measured from pixel centres in fractions of width and height, so on a
        // non-square image the fade forms an ellipse.
        float distance = (float) Math.hypot((x + 0.5f) / width - center.x, (y + 0.5f) / height - center.y);
        // With start 0.3 and end 0.75, a distance of 0.525 gives t = 0.5.
        float t = Math.min(Math.max((distance - start) / (end - start), 0f), 1f);
        // This is smoothstep: amount 0.5 at t = 0.5, with a flat slope at both ends.
        float amount = t * t * (3f - 2f * t);
        for (int c = 0; c < 3; c++) {
            color[c] = mix(color[c], vignetteColor[c], amount);
        }
    }
}

package rd.valentinesdayframe.gpuimage;

/**
 * Inverts red, green and blue: each becomes 1 - c.
 */
public class InvertFilter extends GPUImageFilter {

    @Override
    protected void filterColor(float[] color) {
        // Only c < 3 changes, so alpha is not inverted.
        for (int c = 0; c < 3; c++) {
            color[c] = 1f - color[c];
        }
    }
}

package rd.valentinesdayframe.gpuimage;

/**
 * A pencil sketch: dark lines on white where the Sobel edges are, 1 - magnitude.
 */
public class SketchFilter extends SobelEdgeDetectionFilter {

    @Override
    protected void filterEdge(float[] color, float magnitude) {
        // A magnitude above 1 clamps to black on output.
        color[0] = color[1] = color[2] = 1f - magnitude;
    }
}

/*
 * Rounds red, green and blue to multiples of 1/colorLevels; alpha stays.
 */
package rd.valentinesdayframe.gpuimage;

/**
 * Reduces each colour channel to the given number of levels.
 */
public class PosterizeFilter extends GPUImageFilter {

    private int colorLevels;

    public PosterizeFilter(int colorLevels) {
        this.colorLevels = colorLevels;
    }

    @Override
    protected void filterColor(float[] color) {
        posterize(color, colorLevels);
    }

    static void posterize(float[] color, int colorLevels) {
        for (int c = 0; c < 3; c++) {
            // Example with 4 levels: 0.6 * 4 + 0.5 = 2.9, the floor 2 gives 0.5.
            color[c] = (float) Math.floor(color[c] * colorLevels + 0.5f) / colorLevels;
        }
    }
}

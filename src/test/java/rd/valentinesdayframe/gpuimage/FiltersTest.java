/*
 * Runs single filters through GPUImage on tiny bitmaps and compares pixels with values worked out
 * by hand. The run helper gives each filter a GPUImage built with a null context, sets the bitmap
 * and filter, and reads back the filtered copy. Point filters are checked on one pixel; edge and
 * neighbourhood filters are checked on a 12x12 half-black, half-white image or a single white dot.
 * FilterState keeps settings shared between runs, so it is reset after every test, and one test
 * shows a setting lost once it is reset.
 */
package rd.valentinesdayframe.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rd.valentinesdayframe.filter.state.FilterState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The filters' rules, on small images whose results can be worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @After
    public void resetState() {
        // FilterState is static and outlives the test instance, so a setting left by one test
        // would change the next one's results.
        FilterState.reset();
    }

    private static Bitmap run(GPUImageFilter filter, Bitmap source) {
        // The context is null; filtering works from the bitmap alone.
        GPUImage image = new GPUImage(null);
        image.setImage(source);
        image.setFilter(filter);
        return image.getFilteredBitmap();
    }

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Black on the left half, white on the right half. */
    private static Bitmap edge() {
        // Columns 0 to 5 stay black and 6 to 11 become white, so the edge lies between x 5 and x
        // 6.
        Bitmap bitmap = filled(12, 12, Color.BLACK);
        for (int y = 0; y < 12; y++) {
            for (int x = 6; x < 12; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void pointFiltersComputeTheirFormulas() {
        Bitmap source = filled(1, 1, Color.rgb(200, 100, 50));
        // 0.2125*200 + 0.7154*100 + 0.0721*50 = 42.5 + 71.54 + 3.605 = 117.645, rounded to 118.
        assertEquals(Color.rgb(118, 118, 118), run(new GrayscaleFilter(), source).getPixel(0, 0));
        assertEquals(Color.rgb(55, 155, 205), run(new InvertFilter(), source).getPixel(0, 0));
        assertEquals(Color.rgb(149, 124, 99), run(new SepiaFilter(), source).getPixel(0, 0));
        // Each channel is scaled and clamped: 200*2=400 becomes 255, 100*2=200, 50*0=0.
        assertEquals(Color.rgb(255, 200, 0), run(new RgbFilter(2, 2, 0), source).getPixel(0, 0));
        // Saturation 3 pushes each channel from the luminance 117.645 three times as far: red
        // 364.7 clamps to 255, green 117.645-52.935=64.71 rounds to 65, blue falls below 0 to 0.
        assertEquals(Color.rgb(255, 65, 0), run(new SaturationFilter(3), source).getPixel(0, 0));
        // Two levels: floor(c*2+0.5)/2, so red 0.784 gives 1 (255), green 0.392 gives 0.5 (128),
        // blue 0.196 gives 0.
        assertEquals(Color.rgb(255, 128, 0), run(new PosterizeFilter(2), source).getPixel(0, 0));
        // Alpha 255*0.2 = 51.
        assertEquals(51, Color.alpha(run(new OpacityFilter(0.2f), source).getPixel(0, 0)));
        // The source bitmap must come out unchanged after all seven runs.
        assertEquals(Color.rgb(200, 100, 50), source.getPixel(0, 0));
    }

    @Test
    public void vignetteDarkensWithTheDistanceFromItsCentre() {
        Bitmap result = run(new VignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.2f, 0.4f),
                filled(10, 10, Color.WHITE));
        // The centre pixel lies inside the start radius of 0.2, so it stays white.
        assertEquals(Color.WHITE, result.getPixel(5, 5));
        // The corner lies about 0.7 from the centre, past the end radius of 0.4, so it takes the
        // vignette colour, black.
        assertEquals(Color.BLACK, result.getPixel(0, 0));
    }

    @Test
    public void edgeFiltersFindTheEdgeAtTheLineSize() {
        Bitmap sobel = run(new SobelEdgeDetectionFilter(), edge());
        // (6,6) lies on the edge, where the gradient is strongest.
        assertEquals(Color.WHITE, sobel.getPixel(6, 6));
        assertEquals(Color.BLACK, sobel.getPixel(2, 6));
        // Sketch comes out white on flat ground, where Sobel gives black.
        assertEquals(Color.WHITE, run(new SketchFilter(), edge()).getPixel(2, 6));
        assertEquals(Color.BLACK, run(new ToonFilter(), edge()).getPixel(6, 6));
        // Toon draws the edge black and leaves flat white ground white.
        assertEquals(Color.WHITE, run(new ToonFilter(), edge()).getPixel(10, 6));
        assertEquals(Color.WHITE, run(new WeakPixelInclusionFilter(), edge()).getPixel(6, 6));
        // Weak-pixel inclusion keeps x 6 on the edge white and x 5 black.
        assertEquals(Color.BLACK, run(new WeakPixelInclusionFilter(), edge()).getPixel(5, 6));

        SobelEdgeDetectionFilter wide = new SobelEdgeDetectionFilter();
        wide.setLineSize(3);
        // With a line size of 3, x 3, three pixels from the edge, now samples it and turns white.
        assertEquals(Color.WHITE, run(wide, edge()).getPixel(3, 6));
        FilterState.reset();
        // The same filter object gives black after reset, so the line size lives in FilterState,
        // not in the filter alone.
        assertEquals(Color.BLACK, run(wide, edge()).getPixel(3, 6));
    }

    @Test
    public void neighbourhoodFiltersSpreadSharpenAndBlock() {
        Bitmap dot = filled(9, 9, Color.BLACK);
        dot.setPixel(4, 4, Color.WHITE);
        Bitmap dilated = run(new DilationFilter(2), dot);
        // (6,2) is two away in both x and y, inside a radius-2 square, so the dot spreads to it.
        assertEquals(Color.WHITE, dilated.getPixel(6, 2));
        // (7,4) is three away in x, outside the radius, so it stays black.
        assertEquals(Color.BLACK, dilated.getPixel(7, 4));

        Bitmap blurred = run(new GaussianBlurFilter(1), dot);
        int centre = Color.red(blurred.getPixel(4, 4));
        // Blur moves light from the dot to its neighbour: the centre drops below 255 but stays
        // brighter than the neighbour, which rises above 0.
        assertTrue(centre > Color.red(blurred.getPixel(5, 4)) && Color.red(blurred.getPixel(5, 4)) > 0 && centre < 255);

        Bitmap gray = filled(3, 1, Color.rgb(100, 100, 100));
        gray.setPixel(1, 0, Color.rgb(120, 120, 120));
        // The centre of 120 between two 100s is pushed 20 further from its darker neighbours,
        // giving 140.
        assertEquals(Color.rgb(140, 140, 140), run(new SharpenFilter(0.5f), gray).getPixel(1, 0));
        // On a flat 120 image emboss has no difference to show, so the centre stays 120.
        assertEquals(Color.rgb(120, 120, 120), run(new EmbossFilter(1), filled(3, 3, Color.rgb(120, 120, 120))).getPixel(1, 1));

        Bitmap pixelated = run(new PixelationFilter(4), edge());
        assertEquals(Color.BLACK, pixelated.getPixel(7, 0));
        // Blocks of 4 span x 0-3, 4-7 and 8-11, so x 7 shares black x 4's block and comes out
        // black, while x 8 starts a white block.
        assertEquals(Color.WHITE, pixelated.getPixel(8, 0));
    }
}

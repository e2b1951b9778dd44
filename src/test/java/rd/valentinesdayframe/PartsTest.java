/*
 * Checks four building blocks on Robolectric-built bitmaps and views: the sampled thumbnail
 * decoder, the colour picker's clamping, a sticker's hidden controls and resize handle, and the
 * product list's cards. Every test draws its input with filled() and compares sizes, pixels or
 * text against numbers that can be worked out by hand. The activity field is a plain set-up
 * Activity that only lends a Context and a window for the views under test.
 */
package rd.valentinesdayframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import rd.valentinesdayframe.ColorPicker.ColorPickerDialog;
import rd.valentinesdayframe.adapter.ProductAdapter;
import rd.valentinesdayframe.model.AppInfo;
import rd.valentinesdayframe.util.ThumbnailDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the parts the jobs rest on, and the product list. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Built afresh for each test, because JUnit creates a new instance per test method.
     */
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Gives a solid-colour ARGB_8888 bitmap, so any pixel read later has a known value.
     */
    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void thumbnailIsSampledDownByPowersOfTwoButNotBelowTheRequest() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressed to PNG so the decoder gets a real encoded stream, as it would from a file or
        // content URI.
        filled(800, 600, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        // With 800x600 and a request of 100x100 the sample size doubles from 1 to 2 (400x300) and
        // to 4 (200x150); 8 would give 100x75, and 75 is below 100, so it stops at 4.
        Bitmap thumbnail = ThumbnailDecoder.decodeSampledBitmap(new ByteArrayInputStream(png.toByteArray()), 100, 100);
        assertEquals(200, thumbnail.getWidth());
        assertEquals(150, thumbnail.getHeight());
    }

    @Test
    public void colorPickerZeroesChannelsOutOfRangeAndIsOpaqueWithoutAlpha() {
        // Red 300 and green -5 are out of the 0 to 255 range, so the test expects both to come out
        // as 0, and alpha as 255 because no alpha is passed.
        assertEquals(Color.argb(255, 0, 0, 40), new ColorPickerDialog(activity, 300, -5, 40).getColor());
    }

    @Test
    public void stickerHidesItsControlsAndResizesByItsHandle() {
        StickerView sticker = new StickerView(activity, "Image");
        sticker.setImageBitmap(filled(60, 60, Color.GREEN));
        FrameLayout canvas = new FrameLayout(activity);
        canvas.addView(sticker);
        activity.setContentView(canvas);
        // Runs the posted layout pass so the sticker has a width and height before it is drawn.
        shadowOf(activity.getMainLooper()).idle();

        Bitmap shown = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shown));
        // With controls shown, the top-left corner is covered by a control, so it is not
        // transparent.
        assertNotEquals(Color.TRANSPARENT, shown.getPixel(2, 2));
        sticker.setControlItemsHidden(true);
        // Cleared first, so the pixels checked next come only from the second draw.
        shown.eraseColor(Color.TRANSPARENT);
        sticker.draw(new Canvas(shown));
        assertEquals(Color.TRANSPARENT, shown.getPixel(2, 2));
        // Both corners must be empty once the controls are hidden, the top-left and the
        // bottom-right one.
        assertEquals(Color.TRANSPARENT, shown.getPixel(sticker.getWidth() - 2, sticker.getHeight() - 2));

        int width = sticker.content.getWidth();
        sticker.resizeControl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The handle moves 40 in x (from 5 to 45) and 20 in y, so the content must come out
        // exactly 40 wider after layout.
        sticker.resizeControl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 45, 25, 0));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(width + 40, sticker.content.getWidth());
    }

    @Test
    public void productCardsShowTitlesAndThumbnails() throws Exception {
        AppInfo[] apps = new AppInfo[2];
        for (int i = 0; i < 2; i++) {
            // Each card gets its own file in the cache dir, red for the first and blue for the
            // second, so a swapped thumbnail would fail the pixel check.
            File file = new File(activity.getCacheDir(), "app" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            filled(20, 20, i == 0 ? Color.RED : Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            apps[i] = new AppInfo("App " + i, Uri.fromFile(file).toString());
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ProductAdapter(activity, Arrays.asList(apps)));
        activity.setContentView(list);
        // Real sleeps alternate with looper idles: idleFor only moves the main looper's clock, so
        // loading that runs off the main thread needs real time to finish before its posted result
        // can run. Thirty rounds allow up to about three seconds of looper time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        for (int i = 0; i < 2; i++) {
            // Children are read by index, so the test relies on both cards being laid out, in list
            // order.
            View card = list.getChildAt(i);
            assertEquals("App " + i, ((TextView) card.findViewById(R.id.title)).getText().toString());
            Bitmap thumbnail = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
            // Pixel (10,10) is inside the 20x20 source, so it holds that file's single colour.
            assertEquals(i == 0 ? Color.RED : Color.BLUE, thumbnail.getPixel(10, 10));
        }
    }
}

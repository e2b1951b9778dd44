/*
 * Drives MainActivity through Robolectric as a user would, by clicks, touches and activity
 * results, and checks what ends up on screen, in files and in started intents. A fresh activity is
 * built before each test and idled for 100 ms so posted start-up work has run. Helpers open a
 * gallery, tap a RecyclerView row, read a shown bitmap and grant storage permission; the camera
 * test also registers the MediaScanner provider under the media store's authority. Saves are
 * checked in the folder named by GlobalClass.saveFolder under external storage and then through
 * SavedFramesActivity.
 */
package rd.valentinesdayframe.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import rd.valentinesdayframe.R;
import rd.valentinesdayframe.StickerView;
import rd.valentinesdayframe.TextSticker;
import rd.valentinesdayframe.helper.GlobalClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the main screen, driven as the user does it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced before each test by launch().
     */
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Moves the main looper's clock on by 100 ms, running posted and short-delayed work; real
     * background threads get no extra time from it.
     */
    private void idle() {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Fails at once if the button does not make the gallery visible, so later steps never touch a
     * hidden list.
     */
    private RecyclerView openGallery(int button, int gallery) {
        activity.findViewById(button).performClick();
        idle();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(gallery);
        assertEquals(View.VISIBLE, recyclerView.getVisibility());
        return recyclerView;
    }

    /**
     * Down and event time are both 0 and meta state is 0; only the action and position matter to
     * the views under test.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Taps a row of a gallery with a RecyclerItemClickListener, scrolling it into view first. */
    private void tapRow(RecyclerView gallery, int position) {
        // The holder exists only for a laid-out row, so without the scroll and idle
        // findViewHolderForAdapterPosition returns null for off-screen rows.
        gallery.scrollToPosition(position);
        idle();
        View row = gallery.findViewHolderForAdapterPosition(position).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        // Down and up go to the RecyclerView itself at the row's centre, so its item touch
        // listener sees a tap; a click on the row view would bypass that listener.
        gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        // Lets any work the tap posted, such as applying a filter, run before the caller checks
        // the result.
        idle();
    }

    private Bitmap shown(int imageView) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable, as it would
        // with no bitmap set.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageView)).getDrawable()).getBitmap();
    }

    private Bitmap asset(String path) throws Exception {
        InputStream in = activity.getAssets().open(path);
        return BitmapFactory.decodeStream(in);
    }

    private FrameLayout canvas() {
        return (FrameLayout) activity.findViewById(R.id.canvasView);
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File[] savedFiles() {
        // listFiles returns null when the folder does not exist yet, and this turns that into an
        // empty array so counts start at 0.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + GlobalClass.saveFolder).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void startShowsPhotoFirstFrameAndHiddenGalleries() throws Exception {
        // Only the photo's presence is checked here, not its pixels.
        assertNotNull(((ImageView) activity.findViewById(R.id.imgimported)).getDrawable());
        assertTrue(shown(R.id.imgframe).sameAs(asset("frames/frame1.png")));
        for (int gallery : new int[]{R.id.framesGallery, R.id.effectsGallery, R.id.stickersGallery}) {
            assertEquals(View.GONE, activity.findViewById(gallery).getVisibility());
        }
        for (int button : new int[]{R.id.picPhoto, R.id.clickPhoto, R.id.framesButton, R.id.effectsButton,
                R.id.stickersButton, R.id.textButton, R.id.saveButton, R.id.myWork}) {
            assertTrue(activity.findViewById(button).isShown());
        }
        // Null means no toast at all was shown during start-up.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAFrameThumbnailPutsThatFrameOverThePhoto() throws Exception {
        RecyclerView gallery = openGallery(R.id.framesButton, R.id.framesGallery);
        // Exactly two frame thumbnails are laid out.
        assertEquals(2, gallery.getChildCount());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) gallery.getChildAt(1).findViewById(R.id.imageview)).getDrawable()).getBitmap();
        // The thumbnail must be narrower than the frame asset itself, so the gallery shows a
        // reduced copy.
        assertTrue(thumbnail.getWidth() < asset("frames/frame2.png").getWidth());

        // Clicked on the image view directly, since the frame gallery reacts to that click rather
        // than to a row tap.
        gallery.getChildAt(1).findViewById(R.id.imageview).performClick();
        // The full-size asset is expected on the frame view, not the thumbnail it was picked from.
        assertTrue(shown(R.id.imgframe).sameAs(asset("frames/frame2.png")));
    }

    @Test
    public void tappingAnEffectRowFiltersThePhoto() {
        RecyclerView gallery = openGallery(R.id.effectsButton, R.id.effectsGallery);
        assertNotNull(((ImageView) gallery.getChildAt(0).findViewById(R.id.imageview)).getDrawable());
        // Decoded from the resource separately, to compute the expected grey value from the
        // original colours.
        Bitmap source = BitmapFactory.decodeResource(activity.getResources(), R.drawable.me);

        tapRow(gallery, 9); // Grayscale
        Bitmap filtered = shown(R.id.imgimported);
        int pixel = source.getPixel(160, 160);
        // Luminance weights 0.2125, 0.7154 and 0.0721, rounded to the nearest integer; FiltersTest
        // checks the same weights on a single pixel.
        int gray = Math.round(0.2125f * Color.red(pixel) + 0.7154f * Color.green(pixel) + 0.0721f * Color.blue(pixel));
        assertEquals(Color.rgb(gray, gray, gray), filtered.getPixel(160, 160));
        assertEquals(pixel, source.getPixel(160, 160));
    }

    @Test
    public void aStickerIsAddedMovedAndDeleted() throws Exception {
        tapRow(openGallery(R.id.stickersButton, R.id.stickersGallery), 0);
        assertEquals(1, canvas().getChildCount());
        StickerView sticker = (StickerView) canvas().getChildAt(0);
        // The sticker's first child is its image view.
        Bitmap image = ((BitmapDrawable) ((ImageView) ((FrameLayout) sticker).getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(image.sameAs(asset("stickers/sticker1.png")));

        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // A drag from (50,50) to (80,90) is a move of (30,40), and the sticker starts at the
        // origin, so it must end at x 30, y 40.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
        assertEquals(30f, sticker.getX(), 0.01f);
        assertEquals(40f, sticker.getY(), 0.01f);

        ((FrameLayout) sticker).getChildAt(1).performClick();
        // The sticker's second child is its delete control, and clicking it must leave the canvas
        // empty.
        assertEquals(0, canvas().getChildCount());
    }

    private void addText(String text) {
        activity.findViewById(R.id.textButton).performClick();
        idle();
        // The text button opens a dialog, and the latest one Robolectric recorded is that dialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittxt)).setText(text);
        ((SeekBar) dialog.findViewById(R.id.redSeekBar)).setProgress(200);
        ((Spinner) dialog.findViewById(R.id.fontFaceType)).setSelection(0);
        ((Spinner) dialog.findViewById(R.id.fontStyle)).setSelection(2); // Bold
        // Lets the spinner selections and seek bar changes deliver their callbacks before OK is
        // pressed.
        idle();
        dialog.findViewById(R.id.okColorButton).performClick();
        // OK must close the dialog, whether or not a sticker is added.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okAddsTheTypedTextInItsColourAndStyleButBlankTextAddsNothing() {
        addText("Hello");
        assertEquals(1, canvas().getChildCount());
        TextSticker sticker = (TextSticker) canvas().getChildAt(0);
        TextView text = (TextView) sticker.getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        // Only the red bar was moved, to 200; the green and blue of 100 are what the dialog starts
        // with.
        assertEquals(Color.rgb(200, 100, 100), text.getCurrentTextColor());
        assertTrue(text.getTypeface().isBold());

        // Text of spaces only must add no sticker, so the count stays at the 1 from the first
        // call.
        addText("   ");
        assertEquals(1, canvas().getChildCount());
    }

    @Test
    public void pickedPhotoIsShownAndFilteredAfterThePermissionIsGranted() throws Exception {
        activity.findViewById(R.id.picPhoto).performClick();
        // Without the permission the pick action is not started; the next check shows a permission
        // request takes its place.
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantStorage();
        // The same button, once storage is granted, starts the gallery pick.
        activity.findViewById(R.id.picPhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(10, 200, 30));
        File file = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result carries a file URI to a 60x40 PNG, so the activity decodes it from the file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Pixel (30,20) is the centre of the 60x40 image.
        assertEquals(Color.rgb(10, 200, 30), shown(R.id.imgimported).getPixel(30, 20));

        tapRow(openGallery(R.id.effectsButton, R.id.effectsGallery), 1); // Invert
        // The filter must keep the picked photo's width of 60, not swap in another image.
        assertEquals(60, shown(R.id.imgimported).getWidth());
        // Invert gives 255 minus each channel: 255-10=245, 255-200=55, 255-30=225.
        assertEquals(Color.rgb(245, 55, 225), shown(R.id.imgimported).getPixel(30, 20));
    }

    /**
     * The media store's scanner, which Android asks to turn the camera's file:// output into a
     * content URI for apps targeting below 30; the host has none, so this one hands it back.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // True tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No query, type, insert, delete or update is served; each returns null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void cameraPictureIsDecodedSmallerFromItsOutputFile() throws Exception {
        // Registers MediaScanner under the media store's authority, so calls there reach its call
        // method.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Camera capture needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantStorage();
        activity.findViewById(R.id.clickPhoto).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the capture intent travels inside it as EXTRA_INTENT.
        Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is named by the activity before the camera runs, under
        // Pictures/MyCreation with an IMG_ prefix.
        assertTrue(output.getPath().contains("Pictures/MyCreation/IMG_"));

        Bitmap picture = Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The picture is written where a camera would write it, at the output path taken from the
        // capture intent.
        FileOutputStream out = new FileOutputStream(output.getPath());
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result has no data intent, so the activity must find the picture from the output
        // file it chose itself.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        Bitmap shown = shown(R.id.imgimported);
        // The 2000-wide picture must be shown reduced, but no narrower than 480.
        assertTrue(shown.getWidth() < 2000 && shown.getWidth() >= 480);
    }

    @Test
    public void oneFingerDragMovesThePhoto() {
        ImageView photo = (ImageView) activity.findViewById(R.id.imgimported);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // A one-finger drag from (50,50) to (80,90) must add (30,40) to the image matrix's
        // translation, which this test expects to start at 0.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void saveWritesTheCanvasAfterTheAdThenListsSharesAndDeletesIt() throws Exception {
        tapRow(openGallery(R.id.stickersButton, R.id.stickersGallery), 0);
        View sticker = canvas().getChildAt(0);
        // Moved to (100,100), so the checks below know where the sticker lies in the saved
        // picture.
        sticker.setX(100);
        sticker.setY(100);
        grantStorage();
        activity.findViewById(R.id.saveButton).performClick();
        // While online nothing is written at the click itself.
        assertEquals(0, savedFiles().length); // online: the ad comes first
        // Idling runs posted work, including the ad load's failed-load callback that
        // InterstitialAd.loadAd posts to the main looper; after it, exactly one file exists.
        idle();

        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        // A JPEG is lossy, so the colours below are compared with assertClose rather than exactly.
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertClose(Color.rgb(194, 24, 91), picture.getPixel(5, 5)); // frame
        assertClose(Color.rgb(229, 57, 53), picture.getPixel(100 + 62, 100 + 62)); // sticker
        // At (105,105) the sticker's delete control would sit; the photo colour there shows the
        // control is not in the saved picture.
        assertClose(Color.rgb(251, 140, 0), picture.getPixel(100 + 5, 100 + 5)); // photo, no delete control
        // After saving, the activity opens the saved-pictures screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedFramesActivity.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.myWork).performClick();
        assertEquals(SavedFramesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A copy with a modified time of 1000 is older than the new save, so it is expected second
        // in the list.
        File older = new File(saved[0].getParent(), "1.JPEG");
        Files.copy(saved[0].toPath(), older.toPath());
        older.setLastModified(1000);
        // Built with the intent the save started, as the system would deliver it.
        SavedFramesActivity savedFrames = Robolectric.buildActivity(SavedFramesActivity.class, started).setup().get();
        RecyclerView list = (RecyclerView) savedFrames.findViewById(R.id.savedFramesList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the newest file, which the share check confirms by expecting saved[0].
        list.getChildAt(0).findViewById(R.id.shareFremes).performClick();
        // The share is a chooser wrapping a SEND intent.
        Intent send = shadowOf(savedFrames).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(GlobalClass.shareTextPrefix + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).findViewById(R.id.deleteFremes).performClick();
        // Delete removes the file from disk at once, before the list updates.
        assertFalse(saved[0].exists());
        // One second of looper time lets the list's posted and delayed work finish before its
        // count is read.
        shadowOf(savedFrames.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount()); // the older picture moves up, shown
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.savedImage).getVisibility());
    }

    @Test
    public void offlineSaveRunsWithoutTheAd() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline for the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grantStorage();
        activity.findViewById(R.id.saveButton).performClick();
        // Offline, the file is written at the click itself, with no idle needed.
        assertEquals(1, savedFiles().length);
    }

    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha at shift 24 is not compared. Each
        // channel may differ by up to 12.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
        }
    }
}

/*
 * Runs a photo-frame editor screen. The user puts a gallery pick or a camera shot into
 * importedImage, drags, pinch-zooms and rotates it by touch, runs GPU filters on it, lays a frame
 * bitmap from assets over it, and adds sticker and text views onto canvasView. onCreate wires
 * every button and gallery, and onClick sends taps to pickers, gallery toggles, the text dialog or
 * the save flow. Picker results come back through onActivityResult with request code 0 for the
 * camera and 1 for the gallery; both set sourceBitmap, which applyEffect filters. A save runs
 * through onSaveRequested, which may show an interstitial ad first, and then saveCanvasImage,
 * which writes the canvas to a JPEG, starts a media scan and opens SavedFramesActivity.
 */
package rd.valentinesdayframe.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rd.valentinesdayframe.ColorPicker.ColorPickerDialog;
import rd.valentinesdayframe.ColorPicker.OnColorChangedListener;
import rd.valentinesdayframe.R;
import rd.valentinesdayframe.adapter.FilterAdapter;
import rd.valentinesdayframe.adapter.StickerAdapter;
import rd.valentinesdayframe.StickerView;
import rd.valentinesdayframe.TextSticker;
import rd.valentinesdayframe.util.RecyclerItemClickListener;
import rd.valentinesdayframe.util.ThumbnailDecoder;
import rd.valentinesdayframe.gpuimage.GPUImage;
import rd.valentinesdayframe.gpuimage.InvertFilter;
import rd.valentinesdayframe.gpuimage.DilationFilter;
import rd.valentinesdayframe.gpuimage.EmbossFilter;
import rd.valentinesdayframe.gpuimage.GaussianBlurFilter;
import rd.valentinesdayframe.gpuimage.GrayscaleFilter;
import rd.valentinesdayframe.gpuimage.OpacityFilter;
import rd.valentinesdayframe.gpuimage.PixelationFilter;
import rd.valentinesdayframe.gpuimage.PosterizeFilter;
import rd.valentinesdayframe.gpuimage.RgbFilter;
import rd.valentinesdayframe.gpuimage.SaturationFilter;
import rd.valentinesdayframe.gpuimage.SepiaFilter;
import rd.valentinesdayframe.gpuimage.SharpenFilter;
import rd.valentinesdayframe.gpuimage.SketchFilter;
import rd.valentinesdayframe.gpuimage.SobelEdgeDetectionFilter;
import rd.valentinesdayframe.gpuimage.ToonFilter;
import rd.valentinesdayframe.gpuimage.VignetteFilter;
import rd.valentinesdayframe.gpuimage.WeakPixelInclusionFilter;
import rd.valentinesdayframe.helper.GlobalClass;
import rd.valentinesdayframe.helper.PermissionHelper;

/**
 * One click listener serves every toolbar button, and onClick tells them apart by view id, so each
 * button's id must appear among its cases.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and filled in onCreate, so other classes can read it without an instance; it stays
     * null until the first onCreate runs.
     */
    public static String packageName;
    public static String appName;
    ProgressDialog progressDialog;
    ImageView importedImage, frameImage;
    RelativeLayout canvasLayout;
    FrameLayout canvasView;
    ImageView picPhotoButton, effectsButton, framesButton, stickersButton, textButton, clickPhotoButton, saveButton, myWorkButton;
    /**
     * Content URI returned by the gallery picker (request code 1).
     */
    Uri imageUri;
    RecyclerView effectsGallery, framesGallery, stickersGallery;
    FrameListAdapter frameAdapter;
    StickerAdapter stickerAdapter;

    AssetManager assetManager;
    /**
     * Unfiltered base image that every effect starts from. applyEffect only replaces the displayed
     * bitmap, so effects never stack: picking SEPIA after GRAYSCALE gives sepia of the original.
     */
    Bitmap sourceBitmap;
    /**
     * Asset file names listed under "frames" and "stickers"; gallery positions index straight into
     * these lists.
     */
    ArrayList<String> frameNames, stickerNames;
    /**
     * Set to an array by a second finger going down and cleared by DOWN and UP events; only
     * whether it is null is read later, and that decides if rotation is applied.
     */
    float[] touchPoints = null;
    /**
     * Angles in degrees from angleBetween, recorded when the second finger lands and on each
     * two-finger move.
     */
    float startAngle = 0, currentAngle = 0;
    /**
     * matrix is the live transform shown on importedImage. savedMatrix is its snapshot at the
     * start of a gesture, and each move rebuilds matrix from the snapshot so offsets and scales do
     * not pile up event after event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    List<StickerView> stickers = new ArrayList<>();
    List<TextSticker> texts = new ArrayList<>();
    // 0 = idle, 1 = dragging, 2 = pinch zoom / rotate
    private int touchMode = 0;
    /**
     * First finger's position at ACTION_DOWN; drag offsets are measured from here.
     */
    private PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, set to the point halfway between the two fingers when the second
     * one lands.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing measured at ACTION_POINTER_DOWN. Mode 2 is only entered right after this has
     * been measured above 10 px, so the scale divisor is never near zero; the initial 1 is never
     * divided by.
     */
    float startDistance = 1;
    /**
     * Output file of the camera capture, set by createImageUri and read back in onActivityResult
     * case 0.
     */
    String imagePath;

    /**
     * Direction of the vector from pointer 1 to pointer 0, via atan2, in degrees within -180..180.
     * Example: pointer 0 at (100,0) and pointer 1 at (0,0) give 0; pointer 0 at (0,100) gives 90.
     * Needs at least two pointers in the event.
     */
    private float angleBetween(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Decodes an asset such as "frames/x.png" into a full-size Bitmap. If open throws, the error
     * is only printed and the decode receives a null stream; the stream is closed through
     * GlobalClass.closeStream after decoding.
     */
    private Bitmap loadAsset(String fileName) {
        InputStream assetFile = null;
        try {
            assetFile = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(assetFile);
        GlobalClass.closeStream(assetFile);
        return bitmap;
    }

    /**
     * Average of the first two pointers' coordinates; for (0,0) and (200,100) it writes (100,50).
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Straight-line distance between the first two pointers; a 30 px by 40 px offset gives 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Applies one filter, chosen by the key from FilterAdapter, to sourceBitmap and shows the
     * result. A null key or one that matches no case leaves the image unchanged. With no photo
     * loaded yet it falls back to the bundled drawable R.drawable.me, which then becomes
     * sourceBitmap. Each case builds a fresh GPUImage, so a filter result is never fed into the
     * next one.
     */
    private void applyEffect(String effect) {

        if (effect != null) {
            if (sourceBitmap == null) {
                sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.me);
            }

            // The key must match a case label exactly, including upper case, or nothing happens.
            switch (effect) {
                case "GRAYSCALE": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new GrayscaleFilter());
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "TOON": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new ToonFilter());
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "VIGNETTE": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new VignetteFilter(new PointF(), new float[]{0.0f, 0.0f, 0.0f}, 0.50f, 0.99f));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }
                break;

                case "INVERT": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new InvertFilter());
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "SKETCH": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new SketchFilter());
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "EMBOSS": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new EmbossFilter(4));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "DILATION": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new DilationFilter(50));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "PIXELATION": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new PixelationFilter(10));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "GAUSSIANBLUR": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new GaussianBlurFilter(10));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "SEPIA": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new SepiaFilter());
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "OPACITY": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new OpacityFilter(0.3f));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "POSTERIZE": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new PosterizeFilter(2));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "WEAKPIXELINCLUSION": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new WeakPixelInclusionFilter());
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "SOBELEDGEDETECTION": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    // This filter's line size is set through a setter before it is handed to
                    // GPUImage, unlike the others, which take their values in the constructor.
                    SobelEdgeDetectionFilter sobelFilter = new SobelEdgeDetectionFilter();
                    sobelFilter.setLineSize(5);
                    mImage.setFilter(sobelFilter);
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "SHARPEN": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new SharpenFilter(100));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "RGB": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new RgbFilter(2, 2, 0f));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;

                case "SATURATION": {
                    GPUImage mImage = new GPUImage(getApplicationContext());
                    mImage.setImage(sourceBitmap);
                    mImage.setFilter(new SaturationFilter(3));
                    importedImage.setImageBitmap(mImage.getBitmapWithFilterApplied());
                }

                break;
            }
        }
    }

    /**
     * Captures canvasLayout, with the photo, frame, stickers and texts, as a JPEG under external
     * storage. The control items of every sticker and text are hidden before the capture and are
     * not shown again here.
     */
    public void saveCanvasImage() {
        for (StickerView stickerView : stickers) {
            stickerView.setControlItemsHidden(true);
        }
        for (TextSticker textSticker : texts) {
            textSticker.setControlItemsHidden(true);
        }

        // Without the permission nothing is written, and the stickers' controls stay hidden.
        if (PermissionHelper.checkStoragePermission(MainActivity.this, "External Storage Permission Is Necessary To Save Photos.")) {

            // Built from canvasLayout's drawing cache, which onCreate enables; without that the
            // cache would not be available here.
            Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole image is encoded in memory at quality 100 before any file is opened, so an
            // encoding problem never leaves a partial file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            FileOutputStream fOutputStream = null;
            try {
                File file = Environment.getExternalStorageDirectory().getAbsoluteFile();
                // The file name is the current epoch time in milliseconds plus ".JPEG".
                String fname = Calendar.getInstance().getTimeInMillis() + ".JPEG";
                // The folder path is the root path string followed directly by
                // GlobalClass.saveFolder, so that value has to supply its own leading separator to
                // land inside the root.
                File folder = new File(file + GlobalClass.saveFolder);
                if (!folder.exists()) {
                    // mkdir creates only the last folder level and its result is not checked; if
                    // the folder still cannot be written, the failure shows up as an exception at
                    // file creation and is caught below.
                    folder.mkdir();
                }
                file = new File(file + GlobalClass.saveFolder, fname);

                if (file.createNewFile()) {
                    file.createNewFile();
                }
                file.createNewFile();
                // Opening the stream creates or truncates the file, then the encoded bytes are
                // written in one call.
                fOutputStream = new FileOutputStream(file);
                fOutputStream.write(bytes.toByteArray());
                fOutputStream.close();

                try {
                    // Asks the media scanner to index the new file so gallery apps can see it. The
                    // scan runs asynchronously; a failure here only shows a toast and the saved
                    // file stays in place.
                    new MediaScanClient(MainActivity.this, file, null);
                } catch (Exception E) {
                    Toast.makeText(MainActivity.this, "Somthing Went Wrong To Saving File..!!", Toast.LENGTH_SHORT).show();
                }

                // Dropping the cache makes the next save rebuild it from the canvas as it is then.
                canvasLayout.destroyDrawingCache();

                // The saved-frames screen opens only when the write succeeded; the catch below
                // skips it.
                Intent intent = new Intent(MainActivity.this, SavedFramesActivity.class);
                startActivity(intent);

            } catch (Exception E) {
                // The stream is closed here as well because an exception before the close call
                // above would leave it open.
                Toast.makeText(MainActivity.this, "Error : " + E.getMessage(), Toast.LENGTH_SHORT).show();
                GlobalClass.closeStream(fOutputStream);
                canvasLayout.destroyDrawingCache();
            }

        }
    }

    /**
     * Entry point for the save button. With a network it shows the progress dialog and loads an
     * interstitial ad: a failed load saves at once, a loaded ad is shown, and the save happens
     * when the ad is closed. Without a network it saves immediately. Exceptions from this setup
     * are swallowed, and in that case no save happens.
     */
    public void onSaveRequested() {

        try {

            if (GlobalClass.isNetworkAvailable(MainActivity.this)) {
                progressDialog.show();
                final AdRequest adRequest = new AdRequest.Builder().build();
                final InterstitialAd interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_valentine_rd));
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int loadAdError) {
                        progressDialog.dismiss();
                        saveCanvasImage();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Showing the ad defers the save; it runs in onAdClosed once the user
                        // dismisses the ad.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdClosed(){
                        progressDialog.dismiss();
                        saveCanvasImage();
                    }

                });

            } else {

                // Dismissing a dialog that was never shown does no harm, and the save proceeds
                // straight away.
                progressDialog.dismiss();
                saveCanvasImage();
            }

        } catch (Exception E) {

        }
    }

    protected Uri createImageUri() {
        Uri imgUri = null;

        if (isStorageMounted()) {
            File imgFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "MyCreation");
            if (imgFolder.exists() || imgFolder.mkdirs()) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                imagePath = imgFolder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
                imgUri = Uri.fromFile(new File(imagePath));
            }
        }

        return imgUri;
    }

    /**
     * Only MEDIA_MOUNTED counts as usable; read-only or removed storage returns false.
     */
    protected boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 0:
                // imagePath stays null when createImageUri found no folder to write to.
                if (resultCode == RESULT_OK && imagePath != null) {
                    // This first pass reads only the image dimensions into options, without
                    // allocating pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    // Both branches below divide the smaller of the two decoded dimensions by
                    // REQUIRED_WIDTH, so the names' order does not change the result. Example: a
                    // 4000x3000 photo with REQUIRED_WIDTH 1000 gives round(3000/1000) = 3.
                    final int height = options.outWidth;
                    final int width = options.outHeight;
                    int REQUIRED_WIDTH = getResources().getDimensionPixelSize(R.dimen.image_loader_post_width);

                    // Stays 1, meaning full size, when both dimensions fit within REQUIRED_WIDTH;
                    // a rounded ratio below 1 also behaves as 1 in the decoder, which rounds other
                    // values down to a power of two.
                    int inSampleSize = 1;

                    if (width > REQUIRED_WIDTH
                            || height > REQUIRED_WIDTH) {
                        if (width > height) {
                            inSampleSize = Math.round((float) height
                                    / REQUIRED_WIDTH);
                        } else {
                            inSampleSize = Math.round((float) width
                                    / REQUIRED_WIDTH);
                        }
                    }

                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = inSampleSize;

                    // Second pass decodes the real pixels at the reduced size. This becomes the
                    // new base for applyEffect, replacing any earlier photo.
                    sourceBitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);

                    importedImage.setImageBitmap(sourceBitmap);
                }
                break;

            case 1:

                if (resultCode == RESULT_OK) {

                    // The picker returns a content URI for the chosen image.
                    imageUri = data.getData();
                    importedImage.setImageURI(imageUri);
                    // Reads the bitmap back from the ImageView's drawable so applyEffect has a
                    // source. Unlike the camera path, this image is not downsampled.
                    sourceBitmap = ((BitmapDrawable) importedImage.getDrawable()).getBitmap();
                }
                break;
        }

    }

    /**
     * The effects, frames and stickers buttons each show their own gallery and hide the other two,
     * so at most one gallery is visible after any of them.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.picPhoto:
                if (PermissionHelper.checkStoragePermission(this, "External Storage Permission Is Necessary To Pick Photos.")) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);
                }
                break;

            case R.id.effectsButton:
                framesGallery.setVisibility(View.GONE);
                stickersGallery.setVisibility(View.GONE);
                effectsGallery.setVisibility(View.VISIBLE);
                break;

            case R.id.framesButton:

                effectsGallery.setVisibility(View.GONE);
                stickersGallery.setVisibility(View.GONE);
                framesGallery.setVisibility(View.VISIBLE);
                break;

            case R.id.stickersButton:
                framesGallery.setVisibility(View.GONE);
                effectsGallery.setVisibility(View.GONE);
                stickersGallery.setVisibility(View.VISIBLE);
                break;

            case R.id.textButton:

                // The listener is attached after show and runs when the user confirms a colour,
                // style and font.
                final ColorPickerDialog dialog = new ColorPickerDialog(this, 100, 100, 100);
                dialog.show();
                dialog.setListener(new OnColorChangedListener() {
                    @Override
                    public void onColorSelected(int color, int txtStyle, String font) {
                        dialog.dismiss();
                        // Blank or whitespace-only text adds nothing. Each confirmed text becomes
                        // a new TextSticker, which is also added to texts so saveCanvasImage can
                        // hide its controls.
                        if (dialog.getText().trim().length() > 0) {
                            TextSticker textSticker = new TextSticker(MainActivity.this, "Text");
                            textSticker.applyText(dialog.getText(), color, txtStyle, font);
                            texts.add(textSticker);
                            canvasView.addView(textSticker);
                        }
                    }
                });

                break;

            case R.id.saveButton:

                onSaveRequested();
                break;

            case R.id.clickPhoto:

                if (PermissionHelper.checkStoragePermission(this, "External Storage Permission Is Necessary To Capture Photos.")) {
                    Intent cameraIntent;

                    // EXTRA_OUTPUT makes the camera write the full-size photo to imagePath instead
                    // of returning it in the result Intent, which is why case 0 reads the file and
                    // not data.
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri outputFileUri = createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // Request code 0 must match the camera case in onActivityResult.
                    startActivityForResult(Intent.createChooser(cameraIntent, "Select Picture"), 0);
                }

                break;

            case R.id.myWork:

                if (PermissionHelper.checkStoragePermission(this, "External Storage Permission Is Necessary To Read Photos.")) {
                    Intent intent = new Intent(MainActivity.this, SavedFramesActivity.class);
                    startActivity(intent);
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {

            // Not cancelable, so the user cannot dismiss it while the save flow waits on an ad.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");

            appName = this.getString(R.string.app_name);
            packageName = getApplicationContext().getPackageName();

            canvasView = (FrameLayout) findViewById(R.id.canvasView);
            framesGallery = (RecyclerView) findViewById(R.id.framesGallery);
            effectsGallery = (RecyclerView) findViewById(R.id.effectsGallery);
            stickersGallery = (RecyclerView) findViewById(R.id.stickersGallery);
            frameImage = (ImageView) findViewById(R.id.imgframe);
            canvasLayout = (RelativeLayout) findViewById(R.id.relLayout);
            // Needed by saveCanvasImage, which reads canvasLayout's drawing cache.
            canvasLayout.setDrawingCacheEnabled(true);

            picPhotoButton = (ImageView) findViewById(R.id.picPhoto);
            picPhotoButton.setOnClickListener(this);

            framesButton = (ImageView) findViewById(R.id.framesButton);
            framesButton.setOnClickListener(this);

            effectsButton = (ImageView) findViewById(R.id.effectsButton);
            effectsButton.setOnClickListener(this);

            stickersButton = (ImageView) findViewById(R.id.stickersButton);
            stickersButton.setOnClickListener(this);

            textButton = (ImageView) findViewById(R.id.textButton);
            textButton.setOnClickListener(this);

            saveButton = (ImageView) findViewById(R.id.saveButton);
            saveButton.setOnClickListener(this);

            clickPhotoButton = (ImageView) findViewById(R.id.clickPhoto);
            clickPhotoButton.setOnClickListener(this);

            myWorkButton = (ImageView) findViewById(R.id.myWork);
            myWorkButton.setOnClickListener(this);

            importedImage = (ImageView) findViewById(R.id.imgimported);
            // Gesture state machine for the photo, using touchMode 0, 1 and 2 and the matrix
            // fields above.
            importedImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Masking removes the pointer index bits so multi-touch down and up events
                    // match the constants.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        // The first finger snapshots the transform and starts a drag. It also
                        // hides every gallery, so touching the photo closes any open picker.
                        case MotionEvent.ACTION_DOWN:
                            savedMatrix.set(matrix);
                            startPoint.set(event.getX(), event.getY());
                            touchMode = 1;
                            touchPoints = null;

                            effectsGallery.setVisibility(View.GONE);
                            framesGallery.setVisibility(View.GONE);
                            stickersGallery.setVisibility(View.GONE);

                            break;
                        // Lifting any finger ends the gesture. A finger that stays down does not
                        // resume dragging until a new ACTION_DOWN.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                            touchMode = 0;
                            touchPoints = null;
                            break;

                        // The second finger starts zoom mode only if the fingers are more than 10
                        // px apart; the start angle and touchPoints are recorded either way, which
                        // enables rotation.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            startDistance = spacing(event);
                            if (startDistance > 10.0f) {
                                savedMatrix.set(matrix);
                                setMidpoint(midPoint, event);
                                touchMode = 2;
                            }
                            touchPoints = new float[4];
                            touchPoints[0] = event.getX(0);
                            touchPoints[1] = event.getX(1);
                            touchPoints[2] = event.getY(0);
                            touchPoints[3] = event.getY(1);
                            startAngle = angleBetween(event);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Drag: the snapshot plus the finger's offset from startPoint. Moving
                            // from (100,100) to (130,90) translates by (30,-10).
                            if (touchMode == 1) {
                                matrix.set(savedMatrix);
                                matrix.postTranslate(event.getX() - startPoint.x,
                                        event.getY() - startPoint.y);
                                Log.e("Pos : ", "Pos : " + event.getX() + " , " + event.getY());
                            } else if (touchMode == 2 && event.getPointerCount() == 2) {
                                float endDistance = spacing(event);
                                matrix.set(savedMatrix);
                                if (endDistance > 10f) {
                                    float scale = endDistance / startDistance;
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                if (touchPoints != null) {

                                    currentAngle = angleBetween(event);
                                    float deltaAngle = currentAngle - startAngle;
                                    matrix.postRotate(deltaAngle, importedImage.getMeasuredWidth() / 2, importedImage.getMeasuredHeight() / 2);
                                }
                            }
                            break;
                    }

                    // The matrix is pushed to the view after every event, including ones that did
                    // not change it.
                    importedImage.setImageMatrix(matrix);

                    // Returning true consumes the DOWN, so the following move and up events keep
                    // arriving at this listener.
                    return true;
                }
            });

            assetManager = getAssets();

            try {
                // If listing fails, the exception is swallowed and the lists stay null; the first
                // use below then throws into the outer catch.
                frameNames = new ArrayList(GlobalClass.listAssets(MainActivity.this, "frames"));
                stickerNames = new ArrayList(GlobalClass.listAssets(MainActivity.this, "stickers"));
            } catch (Exception e) {

            }

            // The first frame in the asset listing is shown by default.
            frameImage.setImageBitmap(loadAsset("frames/" + frameNames.get(0)));

            LinearLayoutManager effectsLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
            effectsGallery.setHasFixedSize(true);
            effectsGallery.setLayoutManager(effectsLayoutManager);
            final FilterAdapter filterAdapter = new FilterAdapter(MainActivity.this);
            effectsGallery.setAdapter(filterAdapter);
            // Tapping an effects row applies the filter whose key the adapter holds for that
            // position.
            effectsGallery.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    applyEffect(filterAdapter.getFilterKey(position));
                }
            }));

            // Frame taps are handled by the adapter's own thumbnail listeners, unlike effects and
            // stickers, which use RecyclerItemClickListener.
            frameAdapter = new FrameListAdapter(getApplication(), frameNames);
            LinearLayoutManager framesLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
            framesGallery.setLayoutManager(framesLayoutManager);
            framesGallery.setAdapter(frameAdapter);

            stickerAdapter = new StickerAdapter(getApplication(), stickerNames);
            LinearLayoutManager stickersLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL,
                    false);
            stickersGallery.setLayoutManager(stickersLayoutManager);
            stickersGallery.setAdapter(stickerAdapter);
            // Each tap adds a new StickerView on top of the canvas, so the same sticker can be
            // placed many times; it is also tracked in stickers so saves can hide its controls.
            stickersGallery.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    StickerView stickerView = new StickerView(MainActivity.this, "Image");
                    stickerView.setImageBitmap(loadAsset("stickers/" + stickerNames.get(position)));
                    stickers.add(stickerView);
                    canvasView.addView(stickerView);
                }
            }));
        } catch (Exception E) {

            Toast.makeText(MainActivity.this, "Something Went Wrong...!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Connects to the media scanner in its constructor, scans the file once connected, and
     * disconnects when the scan completes.
     */
    final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private String filePath;
        private String mimeType;
        private MediaScannerConnection scanner;

        public MediaScanClient(Context context, File img, String mimeType) {
            this.filePath = img.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scanner.scanFile(this.filePath, this.mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
        }
    }


    /**
     * Inner adapter for the frames gallery. It uses the activity's assetManager, frameImage,
     * canvasLayout and effectsGallery directly.
     */
    public class FrameListAdapter extends RecyclerView.Adapter {

        List<String> frameNames = Collections.emptyList();
        Context context;

        public FrameListAdapter(Context context, ArrayList<String> frameNames) {
            this.context = context;
            this.frameNames = frameNames;
        }

        @Override
        public int getItemCount() {
            // Counts the activity's frameNames list, the same list onCreate passes to the
            // constructor.
            return MainActivity.this.frameNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createFrameViewHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindFrame((FrameViewHolder) viewHolder, position);
        }

        /**
         * Decodes a 100x100 sampled thumbnail synchronously on each bind, then attaches a tap
         * handler that swaps the frame overlay.
         */
        public void bindFrame(FrameViewHolder frameViewHolder, final int position) {

            InputStream assetFile = null;
            try {
                assetFile = assetManager.open("frames/" + frameNames.get(position));
            } catch (IOException e) {
                e.printStackTrace();
            }

            frameViewHolder.thumbnail.setImageBitmap(ThumbnailDecoder.decodeSampledBitmap(assetFile, 100, 100));
            GlobalClass.closeStream(assetFile);
            // A new listener is set on every bind, capturing that bind's position, so a recycled
            // holder always opens its current frame.
            frameViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bitmap bitmap = loadAsset("frames/" + frameNames.get(position));

                    // Sizes the frame view to at least the canvas's current dimensions before the
                    // full-size frame bitmap goes in.
                    frameImage.setMinimumWidth(canvasLayout.getWidth());
                    frameImage.setMinimumHeight(canvasLayout.getHeight());
                    frameImage.setImageBitmap(bitmap);

                    // Only the effects gallery is hidden here; the frames gallery stays open for
                    // further picks.
                    effectsGallery.setVisibility(View.GONE);

                }
            });

        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;

            public FrameViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            }
        }

        /**
         * Inflates the shared row layout imageview_comman, which FrameViewHolder expects to
         * contain R.id.imageview.
         */
        public FrameViewHolder createFrameViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageview_comman, parent, false);
            return new FrameViewHolder(v);
        }
    }

}

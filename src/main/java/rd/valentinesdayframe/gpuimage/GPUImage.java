package rd.valentinesdayframe.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs one filter over an image. There is no GPU renderer: the filters compute their results on
 * the CPU from the bitmap's pixels.
 */
public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Returns a new bitmap with the filter applied; the image set stays as it is. */
    public Bitmap getBitmapWithFilterApplied() {
        // An image and a filter must both be set before this call.
        return filter.apply(image);
    }

    public Bitmap getFilteredBitmap() {
        // Gives the same result as getBitmapWithFilterApplied.
        return getBitmapWithFilterApplied();
    }
}

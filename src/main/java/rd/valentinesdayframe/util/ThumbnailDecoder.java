package rd.valentinesdayframe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images at a reduced size for thumbnails.
 */
public class ThumbnailDecoder {

    /**
     * Reads the image's bounds first, then decodes it with the largest power-of-two sample size
     * that keeps both sides at least the requested size. The stream is read once; its bytes serve
     * both passes. Returns null when the stream cannot be read.
     */
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) {
        // A stream cannot be rewound, so its bytes are buffered once and both decodes read the
        // same array.
        byte[] data;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            data = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int inSampleSize = 1;
        // Example: 800x600 with 100x100 requested gives 400x300 (2), then 200x150 (4); 100x75 is
        // below 100 high, so 4 stays.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}

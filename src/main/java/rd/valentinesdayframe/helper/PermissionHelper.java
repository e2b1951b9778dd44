/*
 * Checks write access to external storage and, when it is not granted, starts Android's permission
 * request, showing an explanation dialog first if Android asks for one.
 */
package rd.valentinesdayframe.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permission checks.
 */
public class PermissionHelper {

    /**
     * Android passes this code back to the activity's onRequestPermissionsResult with the user's
     * answer.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 123;

    /**
     * Returns true when writing external storage is granted. Otherwise asks Android for it,
     * showing the message first where Android says a reason is due, and returns false.
     */
    public static boolean checkStoragePermission(final Activity activity, String message) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // This is true after an earlier denial, unless the user chose not to be asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request starts only from OK; dismissing the dialog asks nothing.
                            requestStoragePermission(activity);
                        }
                    })
                    .show();
        } else {
            requestStoragePermission(activity);
        }
        // The answer arrives later, so the caller gets false in both branches and must try again
        // after the result.
        return false;
    }

    private static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
    }
}

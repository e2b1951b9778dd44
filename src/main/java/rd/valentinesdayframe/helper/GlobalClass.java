package rd.valentinesdayframe.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Settings and small helpers shared by the screens.
 */
public class GlobalClass {

    /** The folder under external storage that saved pictures go to. */
    public static final String saveFolder = "/PhotoFrame";

    /** Put before the package name in the text that goes with a shared picture. */
    public static final String shareTextPrefix = "Made with the app ";

    /**
     * Returns true when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // This needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Returns the names of the files in the given assets folder. A folder that cannot be listed
     * throws an unchecked exception.
     */
    public static List<String> listAssets(Context context, String folder) {
        try {
            // The list holds names, not paths, and has a fixed size.
            return Arrays.asList(context.getAssets().list(folder));
        } catch (IOException e) {
            // The exception is wrapped so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes a stream once it has been read or written. A null stream, left by a failed open, is
     * skipped.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // A failed close is logged and otherwise ignored.
                e.printStackTrace();
            }
        }
    }
}

package settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

/** System settings read by the web threat protection. */
public final class Settings2 {
    private Settings2() {}

    /**
     * True when the user has restricted this app's background data (Data Saver with the app not
     * allowed), so network work started in the background is to be kept small.
     */
    public static boolean isRestricted(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}

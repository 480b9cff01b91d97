package permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The system permission that lets the app bring its screens up from the background ("display over
 * other apps"): from Android 10 a block page or alert started by a service needs it.
 */
public final class SystemPermissions {
    private SystemPermissions() {
    }

    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}

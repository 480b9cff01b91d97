package app.core2;

import android.os.Build;

/** Checks of the running Android version. */
public final class VerUtils {
    private VerUtils() {}

    /** Android 10 (API 29) or later. */
    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 11 (API 30) or later. */
    public static boolean hasR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}

package platform;

import android.os.Build;

/**
 * The Android platform the app runs on.
 */
public final class PlatformInfo {
    public static final int sdkLevel = Build.VERSION.SDK_INT;
    public static final String release = Build.VERSION.RELEASE;

    private PlatformInfo() {
    }
}

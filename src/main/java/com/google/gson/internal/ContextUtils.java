package com.google.gson.internal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device checks of the features (this program's class, kept in the package its callers name).
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /**
     * SecretSnap (the intruder photo) needs a front camera.
     */
    public static boolean isSecretSnapSupported(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}

package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Describes the app and the device for the chat server's user-agent header: package and version
 * of the app, then the Android release and the device maker and model.
 */
public final class ApplicationUtils {
    private ApplicationUtils() {
    }

    public static String getUserAgentInfo(Context context) {
        String packageName = "";
        String versionName = "";
        if (context != null) {
            packageName = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (info.versionName != null) {
                    versionName = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is always installed; an empty version is sent otherwise.
            }
        }
        return packageName + "/" + versionName
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }
}

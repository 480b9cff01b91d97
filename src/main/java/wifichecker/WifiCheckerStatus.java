package wifichecker;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core2.AppGlobals;

/**
 * Whether the Wi-Fi checker can run on this device: it needs Wi-Fi. Reported as 1 or 0.
 */
public final class WifiCheckerStatus {
    private WifiCheckerStatus() {
    }

    public static int isWifiCheckerSupported() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return 0;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI) ? 1 : 0;
    }
}

package com.google.gson.internal.bind;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core2.AppGlobals;
import app.scan3.ScanSettings;
import billing.LicenseUtils;

/** When the automatic pattern update may run. */
public final class AppSettings {
    private AppSettings() {
    }

    /** The automatic update belongs to an active licence; an expired one gets no updates. */
    public static boolean isFeatureAvailable() {
        Context context = AppGlobals.appContext;
        return context != null && !LicenseUtils.isLicenseExpired(context);
    }

    /** A connected network, and Wi-Fi when the update is set to need Wi-Fi. */
    public static boolean isNetworkSuitable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !ScanSettings.isAutoUpdateNeedsWifi() || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

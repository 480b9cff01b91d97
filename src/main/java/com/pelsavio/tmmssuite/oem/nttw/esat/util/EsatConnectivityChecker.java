/*
 * Reports whether the device has a connected default network, using the ConnectivityManager looked
 * up once at construction.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class EsatConnectivityChecker {
    private static final String LOG_TAG = LogTag.of(EsatConnectivityChecker.class);
    private ConnectivityManager connectivity = null;

    public EsatConnectivityChecker(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns false when the service is unavailable or there is no active network. Otherwise it
     * returns the active network's connected flag and logs it at warning level on every call.
     */
    public boolean isConnected() {
        if (connectivity == null)
            return false;

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            boolean isConnected = info.isConnected();
            Log.w(LOG_TAG, "Network status is " + isConnected);
            return isConnected;
        } else
            return false;
    }
}

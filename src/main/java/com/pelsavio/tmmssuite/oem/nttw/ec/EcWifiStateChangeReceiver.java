/*
 * Starts an OEM license check when the device connects to Wi-Fi. It does this only after
 * registration is finished and only when the account store is empty or its status matches 1.
 * Sticky broadcasts replayed on registration are ignored, so only live connectivity changes count.
 */
package com.pelsavio.tmmssuite.oem.nttw.ec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pelsavio.tmmssuite.service.NetworkJobManagerForOEM;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import billing.AccountStore;

import app.coroutine.AppScope;

public class EcWifiStateChangeReceiver extends BroadcastReceiver {
    public static final String logTag = AppScope.tagOf(EcWifiStateChangeReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        // Checked before the action, so no broadcast triggers EC until registration is finished.
        boolean isRegistered = PreferenceHelper.getInstance(context).isFinishRegister();
        // Avoid triggering EC before registration
        if (!isRegistered) {
            Log.d(logTag, "Registration has not been finished yet, no EC required");
            return;
        }

        String action = intent.getAction();

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Skip the stale sticky broadcast delivered on registration
            if (isInitialStickyBroadcast()) {
                Log.d(logTag, "Ignoring previous sticky broadcast");
                return;
            }
            Log.d(logTag, "received action: " + action);

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network, which the null check below covers.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // Mobile data or a connection still in progress does not trigger the check.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d(logTag, "Connected to Wi-Fi");
                AccountStore accountStore = new AccountStore(context);
                // Checked on every Wi-Fi connect; a non-empty store whose status does not match 1
                // skips the license check.
                if (accountStore.isEmpty() || AccountStore.matchesStatus(accountStore.getStatus(), 1)) {
                    NetworkJobManagerForOEM.startOEMLicenseCheck(context, true);
                }
            }
        }

    }
}

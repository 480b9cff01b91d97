/*
 * Listens for SIM state change broadcasts, reads the current state from the TelephonyManager, and
 * forwards only the ready and absent states to an optional listener held in a public field. Any
 * other state, or a missing telephony service, is logged and then dropped.
 */
package com.pelsavio.tmmssuite.antitheft.sim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.core.app.OwnerCallbacks;

import com.google.gson.internal.bind.ObjectsUtil;

import app.core2.AppLogger;

public final class SimCardStateReceiver extends BroadcastReceiver {

    /**
     * Set by the owner; while it is null, ready and absent states are only logged.
     */
    public OwnerCallbacks listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ObjectsUtil.areEqual("android.intent.action.SIM_STATE_CHANGED", intent.getAction())) {
            return;
        }
        // Stays 0 when there is no context or no TelephonyManager; 0 is SIM_STATE_UNKNOWN, which
        // falls to the default branch and does nothing.
        int simState = 0;
        Object systemService = null;
        if (context != null) {
            systemService = context.getSystemService("phone");
        }
        // A service of any other type is treated as missing rather than cast, so the cast below
        // cannot throw ClassCastException.
        if (!(systemService instanceof TelephonyManager)) {
            systemService = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) systemService;
        if (telephonyManager != null) {
            simState = telephonyManager.getSimState();
        }

        AppLogger.debugTagged("SimCardStateReceiver", "sim state = " + simState);

        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                // The field is read once into a local, so the null check and the call use the same
                // listener.
                OwnerCallbacks simStateListener = this.listener;
                if (simStateListener != null) {
                    simStateListener.onSimStateChanged(simState);
                }
                AppLogger.debugTagged("SimCardStateReceiver", "sim state ready");
                return;
            case TelephonyManager.SIM_STATE_ABSENT:
                OwnerCallbacks simStateListener2 = this.listener;
                if (simStateListener2 != null) {
                    simStateListener2.onSimStateChanged(simState);
                }
                AppLogger.debugTagged("SimCardStateReceiver", "sim state absent");
                return;
            default:
                return;
        }
    }
}

/*
 * Android broadcast receiver that logs each received action, then starts a new thread running a
 * BackgroundTask built from the code 14, this receiver, the context and the intent, so onReceive
 * returns without doing the work itself.
 */
package com.pelsavio.optimizer.jalsarel.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;

import app.background2.BackgroundTask;

import app.core2.TmmsLogger2;

import wificheck2.JalsaRelManager;

/**
 * Receives broadcast.
 */

public class JalsaRelReceiver extends BroadcastReceiver {
    /**
     * Public and never set in this class; it stays null until other code assigns it.
     */
    public SupplicantState supplicantState;

    public final JalsaRelManager wifiController;

    /**
     * Constructor.
     *
     * @param aWifiController
     *            JalsaRelManager
     */
    public JalsaRelReceiver(JalsaRelManager aWifiController) {
        wifiController = aWifiController;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TmmsLogger2.infoMessage("JalsaRelReceiver onReceive " + intent.getAction());
        new Thread(new BackgroundTask(14, this, context, intent)).start();
    }
}

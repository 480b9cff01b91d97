package com.pelsavio.tmmssuite.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core2.TmmsLogger2;

/**
 * The common receiver class receiving the intent and start the service for
 * doing the job.
 */
public class NetworkCommunicationReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "NetworkCommunicationReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast with no context, intent or action is ignored.
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        TmmsLogger2.infoTagged(LOG_TAG, "receive broadcast: " + intent.getAction());
        NetworkCommunicationService.runIntentInService(context, intent);

        // Only actions outside the com.pelsavio prefix get an explicit OK result code.
        if (!intent.getAction().startsWith("com.pelsavio")) {
            setResult(Activity.RESULT_OK, null, null);
        }
    }
}

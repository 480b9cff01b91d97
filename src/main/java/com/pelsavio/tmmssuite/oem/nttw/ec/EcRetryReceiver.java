/*
 * A broadcast receiver that forwards the EC retry intent unchanged to NetworkCommunicationService
 * and ignores every other action.
 */
package com.pelsavio.tmmssuite.oem.nttw.ec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.service.NetworkCommunicationService;

import app.coroutine.AppScope;

public class EcRetryReceiver extends BroadcastReceiver {
    public static final String logTag = AppScope.tagOf(EcRetryReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        String action = intent.getAction();

        // Calling equals on the literal handles a null action without throwing.
        if ("com.pelsavio.job.ntt.ec.retry".equals(action)) {
            Log.d(logTag, "Received EC retry intent");
            NetworkCommunicationService.runIntentInService(context, intent);
        }

    }
}

/*
 * Handles the promoting-EC alarm: it shows the notification when PromotingEcNotifier allows it,
 * then schedules the next alarm. Other actions are only logged.
 */
package com.pelsavio.tmmssuite.oem.nttw.ec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.zalvitia.PromotingEcNotifier;
import app.zalvitia.PromotingEcScheduler;

import text.StringFormatter;

import app.coroutine.AppScope;

public class NttwPromotingEcAlarmReceiver extends BroadcastReceiver {
    public static final String logTag = AppScope.tagOf(NttwPromotingEcAlarmReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        String action = intent.getAction();
        Log.d(logTag, StringFormatter.format("Received action: ", action));

        if ("com.pelsavio.tmmssuite.receiver.ACT_PROMOTING_EC".equals(action)) {
            if (PromotingEcNotifier.shouldShowPromotingEc(context)) {
                PromotingEcNotifier.showPromotingEcNotification(context);
            }
            // Runs whether or not a notification was shown, so the alarm keeps repeating after a
            // skipped run.
            PromotingEcScheduler.scheduleEcNotification(context);
        }
    }

}

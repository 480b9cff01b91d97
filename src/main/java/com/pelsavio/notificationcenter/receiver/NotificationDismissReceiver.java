/*
 * Handles the broadcast sent when a notification is deleted. It reads the notification id, title
 * and content from the intent extras. It reports the dismissal to FireBaseTracker at most once per
 * 5 seconds for each id, using the static dismissTimes map as shared state. It then cancels a
 * valid id through NotificationManagerHub.
 */
package com.pelsavio.notificationcenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.NotificationManagerHub;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.util.HashMap;

public final class NotificationDismissReceiver extends BroadcastReceiver {
    /**
     * Maps a notification id (boxed Integer) to the millisecond time it was last reported. Being
     * static, it is shared by every receiver instance in the process.
     */
    public static final HashMap dismissTimes = new HashMap();

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (RuntimeHelpers.b(action, "com.pelsavio.notificationcenter.notification.delete")) {
            // Falls back to -1 when the extra is absent. A -1 id is still tracked but skipped by
            // the cancel step below.
            int notificationId = intent.getIntExtra("com.pelsavio.notificationcenter.notification.id", -1);
            String title = intent.getStringExtra("key_notification_title");
            if (title == null) {
                title = "";
            }
            String contentExtra = intent.getStringExtra("key_notification_content");
            String content = contentExtra != null ? contentExtra : "";
            HashMap times = dismissTimes;
            // The same notification is tracked as dismissed at most once every 5 seconds
            if (times.containsKey(notificationId)) {
                long currentTimeMillis = System.currentTimeMillis();
                Object lastTime = times.get(notificationId);
                RuntimeHelpers.g(lastTime);
                // For example, with a last report at 10,000 ms, a dismissal at 14,000 gives 4,000
                // and is ignored. One at 15,001 is reported and the stored time moves forward. A
                // gap of exactly 5,000 is ignored too.
                if (currentTimeMillis - ((Number) lastTime).longValue() > 5000) {
                    times.put(notificationId, System.currentTimeMillis());
                    FireBaseTracker.getInstance(context).trackNotiDismiss(notificationId, title, content);
                }
            } else {
                // First dismissal seen for this id: it is recorded and reported without any
                // interval check.
                times.put(notificationId, System.currentTimeMillis());
                FireBaseTracker.getInstance(context).trackNotiDismiss(notificationId, title, content);
            }
            if (notificationId != -1) {
                NotificationManagerHub.INSTANCE.cancelNotification(notificationId);
            }
        }
    }
}

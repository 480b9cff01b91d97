/*
 * Builds the ongoing notification EsatNetworkCommService needs to run in the foreground on API
 * 26+, and removes its channel when the service stops. build creates the channel before building
 * the notification, because on API 26+ a notification posted to a missing channel is not shown. If
 * no NotificationManager is found, it returns a blank Notification so that startForeground still
 * gets a value.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationBuilder;

import com.google.android.exoplayer2.mediacodec.NotificationManagerLookup;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;

@TargetApi(Build.VERSION_CODES.O)
class EsatNotificationForForegroundService {
    private static final String NOTIFICATION_CHANNEL_ID = "esat";

    public static Notification build(Context context) {
        NotificationManager nm =
                (NotificationManager) NotificationManagerLookup.getNotificationManager(
                        context);
        if (nm == null) {
            // No notification manager: fall back to an empty Notification.
            return new Notification();
        }
        
        compat.NotificationSetup.prepare();
        nm.createNotificationChannel(com.google.auth.oauth2.ServiceCompatHelper.foregroundChannel(context.getString(R.string.esat_notification_channel)));

        NotificationBuilder builder =
                new NotificationBuilder(context, NOTIFICATION_CHANNEL_ID);
        builder.title(context.getString(R.string.esat_notification_title));

        builder.draftNotification.icon = R.drawable.esat_icon_notification;
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the service runs.
        builder.flag(Notification.FLAG_ONGOING_EVENT, true);
        return builder.applyAndBuild();
    }

    /**
     * Does nothing when no NotificationManager is available.
     */
    public static void deleteChannel(Context context) {
        NotificationManager nm = (NotificationManager) NotificationManagerLookup.getNotificationManager(context);
        if (nm == null) {
            return;
        }

        com.google.auth.oauth2.ServiceCompatHelper.deleteForegroundChannel(nm);
    }

    public EsatNotificationForForegroundService() {}
}

/*
 * Posts and removes one notification, keyed by PMAC_NOTIFICATION_ID, that opens TrackedLauncher
 * carrying a URL. setNoGoogleAccountNotification reports the same id and intent to
 * NotificationHelper and NotificationManagerHub, and also posts a built notification straight to
 * the system NotificationManager. clearNotification cancels that id at the system
 * NotificationManager.
 */
package com.pelsavio.tmmssuite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationBuilder;

import notification.NotificationHelper;
import app.icon.AppUtils;
import app.notification.NotificationManagerHub;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import notification.model.CardType;

public class Notification4PMAC {
    public static final String TAG = ServiceConfig.makeLogTag(Notification4PMAC.class);

    public final static String NOTIFICATION_URL = "notification_url";
    /**
     * Shared by both methods and read at call time, so posting and cancelling must see the same
     * value.
     */
    public static int PMAC_NOTIFICATION_ID = 1014;

    public static void clearNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PMAC_NOTIFICATION_ID);
    }
    /**
     * The url travels as the NOTIFICATION_URL extra, and "Trigger" 39 is passed for the launcher
     * to read.
     */
    public static void setNoGoogleAccountNotification(Context context, String title, String url) {
        Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
        intent.putExtra(NOTIFICATION_URL, url);
        intent.putExtra("Trigger", 39);
        // This is the resource entry name of notification_ongoing, not its displayed text; the
        // same string goes to all three helper calls.
        final String description = context.getResources().getResourceEntryName(R.string.notification_ongoing);
        NotificationHelper.postNotification(PMAC_NOTIFICATION_ID, description, title, intent);

        final PendingIntent pi;
        // FLAG_IMMUTABLE exists only from API 23. Because the notification id is the request code
        // and FLAG_UPDATE_CURRENT is set, a later call replaces the extras of the earlier pending
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pi = PendingIntent.getActivity(context, PMAC_NOTIFICATION_ID,  intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, PMAC_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder builder = new NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
        builder.ticker(title);

        AppUtils.applyStyle(1, builder, context);
        String notification_title = context.getString(R.string.notification_ongoing);
        AppUtils.setContent(builder, notification_title, title, pi);
        NotificationHelper.updateNotification(PMAC_NOTIFICATION_ID,
                            description,
                            title,
                            builder);
        // FLAG_AUTO_CANCEL is assigned rather than OR'd, so any flags the builder set are
        // replaced, and the notification is dismissed when tapped.
        Notification notification = builder.applyAndBuild();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(PMAC_NOTIFICATION_ID, notification);

        // The same id, description, title and intent as above, with no badge number (-1) and a
        // RECOMMEND card type.
        NotificationManagerHub.INSTANCE.postConcatNotification(PMAC_NOTIFICATION_ID,
                -1,
                description,
                title,
                false,
                true,
                false,
                false,
                "",
                "",
                intent,
                true,
                CardType.RECOMMEND);
    }
}

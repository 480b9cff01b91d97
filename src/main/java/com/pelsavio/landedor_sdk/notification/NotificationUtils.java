package com.pelsavio.landedor_sdk.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.activity.ChatMainActivity;

import app.util.LogHelper;

import app.icon.ReceiverShortcutHelper;

import compat.NotificationSetup;

/**
 * Builds notifications for chat messages and for the foreground remote-assistant state. Channels
 * are created before posting on API 26 and later.
 */
public class NotificationUtils extends ContextWrapper {
    private Context mContext;
    private NotificationManager manager;
    public final static String id = "notification_landedor_message@v2";
    public final String name = getString(R.string.NotificationName);
    public Notification createForegroundNotification(){
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationSetup.prepare();
            NotificationChannel channel = ReceiverShortcutHelper.createLandedorChannel(getString(R.string.NotificationChannelName));
            ReceiverShortcutHelper.setLandedorChannelDescription(channel);
            ReceiverShortcutHelper.hideBadge(channel);
            if (manager != null) {
                manager.createNotificationChannel(channel);
                // The replace yields the id without "@v2", so the channel removed here is never
                // the one just created.
                manager.deleteNotificationChannel("notification_landedor_remote_assistant@v2".replace("@v2", ""));
            }
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "notification_landedor_remote_assistant@v2");
        nb.setSmallIcon(R.drawable.ico_notifi);
        nb.setColor(getApplicationContext().getResources().getColor(R.color.notification_icon_bg));
        nb.setContentTitle(getString(R.string.tool_title));
        nb.setContentText(getString(R.string.remote_assistant_title));
        nb.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(this, ChatMainActivity.class);
        intent.putExtra("ServiceForeground", true);
        // FLAG_IMMUTABLE is added only from API 23. Request code 0 with FLAG_UPDATE_CURRENT means
        // this intent replaces the extras of a matching pending intent.
        nb.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        return nb.build();
    }

    public NotificationUtils(Context base) {
        super(base);
        this.mContext = base;
    }


    /**
     * Every call posts under notification id 200, so a newer message replaces the previous one
     * instead of stacking.
     */
    public void sendNotification(String title, String content) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification.Builder builder = getChannelNotification(title, content);
            notification = builder.build();
        }else {
            // This branch runs below API 26, where no channel exists and FLAG_IMMUTABLE is not
            // set.
            Intent intent = new Intent(mContext, ChatMainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder=getNotification_25(title,content);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        }

        getManager().notify(200, notification);
    }



    private void createNotificationChannel() {
        NotificationSetup.prepare();
        NotificationChannel notificationChannel = ReceiverShortcutHelper.createMessageChannel(name);
        ReceiverShortcutHelper.hideBadge(notificationChannel);
        getManager().createNotificationChannel(notificationChannel);
        // Removes the channel with the same id minus "@v2", leaving only the "@v2" message
        // channel.
        getManager().deleteNotificationChannel("notification_landedor_message@v2".replace("@v2", ""));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(String title, String content) {
        Intent intent = new Intent(mContext, ChatMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        LogHelper.log();
        return ReceiverShortcutHelper.createLandedorMessageBuilder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ico_notifi)
                .setColor(getApplicationContext().getResources().getColor(R.color.notification_icon_bg))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
    }

    /**
     * Lazily fetches the system service once and caches it for later calls.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }


    /**
     * Used below API 26. There the channel id is ignored and PRIORITY_MAX controls how prominently
     * the notification shows.
     */
    private NotificationCompat.Builder getNotification_25(String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "notification_landedor_message@v2");
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ico_notifi);
        builder.setColor(getApplicationContext().getResources().getColor(R.color.notification_icon_bg));
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_ALL);
        return builder;
    }


}

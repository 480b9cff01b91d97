/*
 * Thin wrappers around Android notification channel, receiver registration and pinned shortcut
 * calls. The two message helpers share the channel id notification_landedor_message@v2, so
 * notifications built with createLandedorMessageBuilder land on the channel made by
 * createMessageChannel. That channel must be registered with the NotificationManager before those
 * notifications can show.
 */
package app.icon;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.pelsavio.optimizer.lorvovia.business.LorvoViaReceiver;
import com.pelsavio.tmmssuite.applock.AppLockPackageReceiver;

import app.applock3.SystemDialogReceiver;
import app.monitor.ModeEventReceiver;

public abstract class ReceiverShortcutHelper {
    /**
     * Low importance, so notifications on this channel make no sound.
     */
    public static NotificationChannel createLandedorChannel(String name) {
        return new NotificationChannel(
                "notification_landedor_remote_assistant@v2",
                name,
                NotificationManager.IMPORTANCE_LOW);
    }

    public static void setLandedorChannelDescription(NotificationChannel notificationChannel) {
        notificationChannel
                .setDescription("Channel for Landedor Remote Assistant Notification");
    }

    public static Notification.Builder createLandedorMessageBuilder(Context context) {
        return new Notification.Builder(context, "notification_landedor_message@v2");
    }

    /**
     * Returns null when no channel with this id has been created.
     */
    public static NotificationChannel getOngoingChannel(NotificationManager notificationManager) {
        return notificationManager
                .getNotificationChannel("TMMS_ONGOING_NOTIFICATION_CHANNEL");
    }

    public static NotificationChannel createMessageChannel(String name) {
        return new NotificationChannel(
                "notification_landedor_message@v2",
                name,
                NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Any id works here; the channel exists only once passed to
     * NotificationManager.createNotificationChannel, and re-creating an existing id does not
     * change the importance already stored for it.
     */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void registerReceiver(
            Application application,
            BroadcastReceiver broadcastReceiver,
            IntentFilter intentFilter) {
        // The flag 2 is Context.RECEIVER_EXPORTED, so the receiver accepts broadcasts from other
        // apps; each register method below passes the same flag.
        application.registerReceiver(broadcastReceiver, intentFilter, 2);
    }

    /**
     * Must be applied before the channel is created, since the platform ignores later changes to
     * this setting.
     */
    public static void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static void registerLorvoViaReceiver(
            Context context,
            LorvoViaReceiver lorvoViaReceiver,
            IntentFilter intentFilter) {
        context.registerReceiver(
                lorvoViaReceiver, intentFilter, 2);
    }

    public static void registerAppLockReceiver(
            Context context,
            AppLockPackageReceiver appLockPackageReceiver, IntentFilter intentFilter) {
        context.registerReceiver(appLockPackageReceiver, intentFilter, 2);
    }

    public static void registerSecondaryReceiver(Context context, ModeEventReceiver modeEventReceiver, IntentFilter intentFilter) {
        context.registerReceiver(modeEventReceiver, intentFilter, 2);
    }

    public static void registerTertiaryReceiver(
            Context context,
            SystemDialogReceiver systemDialogReceiver,
            IntentFilter intentFilter) {
        context.registerReceiver(
                systemDialogReceiver, intentFilter, 2);
    }

    public static void requestPinnedShortcut(
            ShortcutManager shortcutManager,
            ShortcutInfo shortcutInfo) {
        // The null callback means the caller gets no notice when the user accepts the pin.
        shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}

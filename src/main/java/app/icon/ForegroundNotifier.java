/*
 * Posts, keeps and removes the app's ongoing notification under id 30000, and makes the service a
 * foreground service where the API level calls for it. trySetNotification picks a path by API
 * level: exactly 26 always starts foreground, 27 and later start foreground only when asked, and
 * older versions only post the notification. When AppUtils.canStartForeground refuses,
 * retryStartForeground schedules ForegroundRetryTask one second later, and that task retries up to
 * its third attempt. buildNotification makes the notification every path uses, and
 * updateNotification posts a separate scan-progress notification under id 52142. The synchronized
 * methods share the class lock, so calls to them run one at a time.
 */
package app.icon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationBuilder;

import app.coroutine.AppScope;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import billing.LicenseUtils;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import text.StringFormatter;

public abstract class ForegroundNotifier {
    public static final String tag = AppScope.tagFor(ForegroundNotifier.class);

    /**
     * Uses a Handler on the calling thread's Looper, so this must be called on a thread that has
     * one. A null service schedules nothing, and only the log line is written.
     */
    public static void retryStartForeground(int retryCount, Service service, Context context, boolean useOngoingChannel) {
        String str = "try re start foreground for the " + retryCount + " time.";
        TmmsLogger2.debugTagged(tag, str);

        if (service != null) {
            new Handler().postDelayed(new ForegroundRetryTask(retryCount, service, context, useOngoingChannel), 1000L);
        }
    }

    public static synchronized void cancelNotification(ContextWrapper wrapper) {
        NotificationManager nm = (NotificationManager) wrapper.getSystemService("notification");
        nm.cancel(30000);
    }

    /**
     * Cancels the ongoing notification first. From API 26 the service also leaves the foreground
     * with its notification removed. On exactly 26 it is then put back in the foreground with a
     * notification built without the ongoing channel, and any failure there is printed and
     * ignored.
     */
    public static synchronized void stopForegroundNotification(Service service, Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(30000);

        if (Build.VERSION.SDK_INT >= 26) {
            service.stopForeground(true);
            if (Build.VERSION.SDK_INT != 26) {
                return;
            }
            try {
                service.startForeground(30000, buildNotification(context, false));
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                return;
            }
        }
    }

    /**
     * The stored AppPrefs.shouldShowTball preference decides whether the notification is shown.
     */
    public static synchronized void trySetNotificationDefault(Service service, String str) {
        trySetNotification(service, str, AppPrefs.shouldShowTball());
    }

    /**
     * Returns whether a notification was shown or requested. On API 27 and later, and below 26,
     * that result is z. On API 26, z is ignored and the stored preference decides.
     */
    public static synchronized boolean trySetNotification(Service service, String str, boolean z) {
        if (service == null) {
            return false;
        }
        int versionCode = AppUtils.appVersionCode;
        if (Build.VERSION.SDK_INT == 26) {
            return trySetNotificationApi26(service, str);
        }
        if (Build.VERSION.SDK_INT >= 27) {
            return trySetNotificationApi27(service, str, z);
        }

        String str2 = "trySetNotification for " + str;
        TmmsLogger2.infoTagged(tag, str2);

        // Below API 26 nothing is made foreground: the notification is only posted, and when z is
        // false nothing is posted at all.
        if (z) {
            NotificationManager notificationManager = (NotificationManager) service.getSystemService("notification");
            Notification notificationBuildNotification = buildNotification(service, true);
            notificationBuildNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            notificationManager.notify(30000, notificationBuildNotification);
            return true;
        }
        return false;
    }

    public static boolean trySetNotificationApi27(Service service, String str, boolean z) {
        String str2 = StringFormatter.format("trySetNotification for ", str);
        TmmsLogger2.infoTagged(tag, str2);
        if (z) {
            if (AppUtils.canStartForeground(service)) {
                Notification notificationBuildNotification = buildNotification(service, true);
                notificationBuildNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                // When the service can't start foreground now, the first retry is scheduled and
                // true is still returned. The result therefore reports the request, not the
                // outcome.
                service.startForeground(30000, notificationBuildNotification);
            } else {
                try {
                    retryStartForeground(1, service, service, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        return false;
    }

    public static boolean trySetNotificationApi26(Service service, String str) {
        String str2 = StringFormatter.format("trySetNotification for ", str);

        TmmsLogger2.infoTagged(tag, str2);

        // On API 26 the service is put in the foreground even when the preference is false. The
        // preference only chooses the channel and the return value.
        boolean shouldShowTball = AppPrefs.shouldShowTball();

        if (AppUtils.canStartForeground(service)) {
            Notification notificationBuildNotification = buildNotification(service, shouldShowTball);
            notificationBuildNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            service.startForeground(30000, notificationBuildNotification);
        } else {
            retryStartForeground(1, service, service, shouldShowTball);
        }
        return shouldShowTball;
    }

    public static Notification buildNotification(Context context, boolean useOngoingChannel) {
        // -1 marks a limited license and selects the limited-protection text below, while 0
        // selects the normal description. The license is checked against the app context, not the
        // context passed in.
        int isLimitedVersion = LicenseUtils.isLimitedVersion(AppGlobals.appContext) ? -1 : 0;
        Intent intent = new Intent(context, TrackedLauncher.class);
        intent.putExtra("showtype", 0);
        intent.putExtra("Trigger", 7);
        intent.setFlags(335544320);

        // FLAG_IMMUTABLE is added from API 23. FLAG_UPDATE_CURRENT makes a repeat call with
        // request code 0 replace the extras of the earlier PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilder builder = new NotificationBuilder(context, null);
        builder.ticker(context.getString(R.string.notification_ongoing));
        // Only the ongoing case sets the channel id here. Otherwise the builder keeps whatever
        // channel its constructor gave it.
        if (useOngoingChannel) {
            builder.channelId = "TMMS_ONGOING_NOTIFICATION_CHANNEL";
        }

        AppUtils.applyNotificationStyle(1, builder, context);
        builder.title(context.getString(R.string.notification_ongoing));
        if (isLimitedVersion == -1) {
            builder.text(context.getString(R.string.limited_protection_notification));
            BigTextStyle bigTextStyle = new BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.limited_protection_notification));
            builder.style(bigTextStyle);
        } else {
            builder.text(context.getString(R.string.notification_ongoing_desc));
            BigTextStyle bigTextStyle = new BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.notification_ongoing_desc));
            builder.style(bigTextStyle);
        }
        builder.contentIntent = activity;
        builder.groupKey = "ongoing";
        builder.groupAlertBehavior = 1;
        Notification notification = builder.applyAndBuild();
        // Overwrites all the flags the builder set with 2. Callers then OR FLAG_ONLY_ALERT_ONCE
        // onto this value.
        notification.flags = 2;
        return notification;
    }

    /**
     * The scan's ongoing foreground notification (id 52142): percent -1 while the scan prepares
     * (indeterminate progress), otherwise its progress with the malware, privacy-risk and PUA
     * counts found so far. Posted again under the same id when it is already shown.
     */
    public static synchronized Notification updateNotification(Service service, int percent, int malwareCount, int privacyCount, int puaCount) {
        Intent intent = new Intent(service, TrackedLauncher.class);
        intent.putExtra("showtype", 0);
        intent.putExtra("Trigger", 7);
        intent.setFlags(335544320);
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        String text = percent < 0 ? service.getString(R.string.scan_guard_notification_preparing)
                : service.getString(R.string.scan_guard_notification_progress, percent, malwareCount, privacyCount, puaCount);
        // Progress is clamped to 0..100 and is indeterminate while percent is negative. So -1
        // shows an indeterminate bar, 150 shows 100, and 42 shows 42.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(service, "TMMS_ONGOING_NOTIFICATION_CHANNEL")
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(service.getString(R.string.notification_ongoing))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, Math.max(0, Math.min(100, percent)), percent < 0);
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing notification manager or a failed post is only logged. The built notification
        // is returned either way, so the caller can still use it.
        if (nm != null) {
            try {
                nm.notify(52142, notification);
            } catch (RuntimeException e) {
                TmmsLogger2.debugTagged(tag, "scan notification not posted: " + e);
            }
        }
        return notification;
    }

}

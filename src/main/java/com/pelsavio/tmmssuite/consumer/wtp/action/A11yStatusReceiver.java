/*
 * Reacts to accessibility on/off broadcasts by reading the live accessibility state. When it is
 * on, the loss notice is cancelled and a delayed VPN check may be scheduled; when it is off, the
 * loss is reported to analytics, a notice pointing to accessibility settings is posted and the VPN
 * is stopped. Both static methods share MMKV flags. need_show_notification_after_restart gates the
 * notice, is_accessibility_lost_issue_recorded limits the real-loss event to once, and
 * is_a11y_notification_pending marks a notice held back in silent hours. checkA11yStatus can
 * re-arm the first two flags, and showA11yLostNotification clears need_show after showing.
 */
package com.pelsavio.tmmssuite.consumer.wtp.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationBuilder;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.zenderen.ZendeRen;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.shield.VpnUtil;

import app.dorlenor.ui.PreferenceStore;

import app.icon.NotificationSettingsStore;

import app.startup.NotificationHelper;

import app.notify.NotifyHelpers;

import app.lifecycle.CrossPromotion;

import app.core2.TmmsLogger2;

import app.notification.NotificationManagerHub;

import notification.model.CardType;

import app.icon.NotificationChannelSetup;

public class A11yStatusReceiver extends BroadcastReceiver {
    public static final int initialState;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // Channels are prepared before anything below can post a notification.
        NotificationChannelSetup.setupChannels(context);

        // The extra is only logged; the decision uses the system state read in checkA11yStatus, so
        // a missing extra (default false) changes nothing.
        boolean a11yStatus = intent.getBooleanExtra("EXTRA_STATUS", false);
        TmmsLogger2.warnTagged("A11yStatusReceiver", "A11y status changed, received status: " + a11yStatus);
        checkA11yStatus(context);
    }

    /**
     * Reads the accessibility state from the system and acts on it: clears the lost notice (and
     * may schedule a VPN check) when it is on, posts the notice and stops the VPN when it is off.
     */
    public static void checkA11yStatus(final Context context) {
        boolean currentA11yStatus = TmA11yService.isAccessibilityEnabled(context);
        TmmsLogger2.warnTagged("A11yStatusReceiver", "A11y status changed, current status: " + currentA11yStatus);

        // Set before either branch runs, so it holds whether accessibility is on or off.
        VpnUtil.isStopping = true;
        if (currentA11yStatus) {
            // 8180 is the id showA11yLostNotification posts under, so this removes an earlier loss
            // notice.
            NotifyHelpers.cancelNotification(8180, context);
            // The worker is scheduled only on API 23 and later, and only when shouldDelayCheck
            // agrees; 5000 ms matches the five seconds in the log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (NotificationChannelSetup.shouldDelayCheck(context)) {
                    TmmsLogger2.warnTagged("A11yStatusReceiver", "A11y status changed, delay 5 seconds to check vpn service ...");
                    ZendeRen.startWorker(5000, context.getApplicationContext());
                }
            }
        } else {
            TmmsLogger2.warnTagged("A11yStatusReceiver", "A11y status changed, stop vpn service ...");
            // Analytics failures are caught so the notice and the VPN stop below still happen.
            try {
                FireBaseTracker.trackNonFetalException(new Exception("Accessibility Disconnected"));
                FireBaseTracker.getInstance(context).trackAccessibilityDisconnected();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            showA11yLostNotification(context);
            VpnUtil.stopVpn(context);
        }

        // Re-arms both flags, so the next loss notice may show and its real-loss event may be
        // recorded again.
        if (NotifyHelpers.canRunFraudCheck()) {
            TmmsLogger2.debugTagged("A11yNotiManager", "dorleNorOn");
            PreferenceStore.dorleNorPreferences.encode("need_show_notification_after_restart", true);
            PreferenceStore.dorleNorPreferences.encode("is_accessibility_lost_issue_recorded", false);
        }

    }

    /**
     * Posts the accessibility-lost notice with id 8180, both as a system notification and as a
     * card in NotificationManagerHub. It is skipped when need_show is false, CrossPromotion
     * declines, the manager is missing, the check beside it fails, or the current hour is silent.
     * Showing it clears need_show, so later calls return early until checkA11yStatus sets it
     * again.
     */
    public static void showA11yLostNotification(Context context) {
        //clear pending status
        NotificationSettingsStore.store.encode("is_a11y_notification_pending", false);

        boolean shouldShowNoti =
            PreferenceStore.dorleNorPreferences.decodeBool("need_show_notification_after_restart", true)
                && CrossPromotion.shouldShow(context);
        TmmsLogger2.debugTagged("A11yNotiManager", "shouldShowA11yNoti = " + shouldShowNoti);
        if (!PreferenceStore.dorleNorPreferences.decodeBool("need_show_notification_after_restart", true)
            || !CrossPromotion.shouldShow(context)) {
            return;
        }

        int noti_id = 8180;
        final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        final String title = context.getString(R.string.not_fully_protected);
        final String txt =
            context.getString(R.string.a11y_lost_alert_desc, context.getString(com.pelsavio.trendvpn.R.string.app_name));

        NotificationHelper.putNotificationExtras(noti_id, title, txt, intent);

        final NotificationManager mgr =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr == null || !RuntimeHelpers.B(context, 9)) {
            return;
        }

        TmmsLogger2.warnTagged("CSUtil", "setNotification, condition matched");

        // Request code 8180 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // Intent. FLAG_IMMUTABLE exists from API 23, so older versions pass update-current alone.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            noti_id,
            intent,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationBuilder builder = new NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
        builder.ticker(title);

        NotificationChannelSetup.configureBadge(3, builder, context);
        builder.badgeIconType = 2;
        NotificationChannelSetup.applyContent(
            builder,
            title,
            txt,
            pendingIntent
        );

        NotificationHelper.showNotification(noti_id, title, txt, builder);

        Notification notification = builder.applyAndBuild();
        // Plain assignment replaces any flag bits the builder set, leaving only auto-cancel so a
        // tap dismisses the notice.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        boolean isSilent = false;
        boolean showNoti = !isSilent;
        try {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            // "HH" yields the hour 0 to 23 in the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH", Locale.getDefault());
            String currentTime = dateFormat.format(currentDate);
            int currentHour = Integer.parseInt(currentTime);
            MMKV store = NotificationSettingsStore.store;
            // Silent period wraps past midnight when the start hour is later than the end hour
            boolean in_silent_period = (store.e(22, "silent_mode_start_hour")
                > store.e(6, "silent_mode_end_hour"))
                ? (currentHour >= store.e(22, "silent_mode_start_hour")
                || currentHour <= store.e(6, "silent_mode_end_hour"))
                : (currentHour <= store.e(6, "silent_mode_end_hour")
                && currentHour >= store.e(22, "silent_mode_start_hour"));

            // For example, with stored hours 22 and 6 the wrapping branch marks 23 and 3 silent
            // but not 12. With 9 and 17 only hours 9 through 17 match.
            if (in_silent_period) {
                if (RuntimeHelpers.b("a11y_service", "a11y_service")) {
                    //remember this one is pending
                    NotificationSettingsStore.store.encode("is_a11y_notification_pending", true);
                }
                isSilent = true;
            }
            showNoti = !isSilent;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (showNoti) {
            mgr.notify(noti_id, notification);

            // The hub card reuses the notification id, title, text and settings intent; the
            // resource number is passed as it stands.
            NotificationManagerHub.INSTANCE.postConcatNotification(
                noti_id,
                2131231378,
                title,
                txt,
                true, true, false, false,
                "", "",
                intent, true,
                CardType.DETECTION
            );
        }

        // The real-loss event fires only while is_accessibility_lost_issue_recorded is false, so
        // it is sent once per re-arming by checkA11yStatus.
        if (showNoti) {
            FireBaseTracker.getInstance(context).trackFeatureNotiReceive("AccessibiltyLost");
            TmmsLogger2.debugTagged("A11yNotiManager", "a11yLostNotificationFired");
            MMKV dorleNorPreferences = PreferenceStore.dorleNorPreferences;
            if (!dorleNorPreferences.decodeBool("is_accessibility_lost_issue_recorded", false)) {
                TmmsLogger2.debugTagged("A11yNotiManager", "a11yLostNotificationFired, should record a11y lost");
                dorleNorPreferences.encode("is_accessibility_lost_issue_recorded", true);
                FireBaseTracker.getInstance(context).trackA11yRealLost();
            }
            // Blocks further notices from this method until checkA11yStatus sets the flag back to
            // true.
            dorleNorPreferences.encode("need_show_notification_after_restart", false);
        }
    }

    static {
        initialState = 0;
    }
}

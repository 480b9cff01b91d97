/*
 * Handles the report broadcast. It first raises a stored counter, capped at 2, and reschedules the
 * in-app report. Only if the report notification setting is on, the license has not expired and
 * the action is the report action does it go on. It then builds a notification whose title and
 * text may be replaced by A/B test content, posts it, logs a tracking event, records it with the
 * notification hub and resets the alarm. The counter update and the rescheduling come before those
 * checks, so they happen even when no notification is shown.
 */
package com.pelsavio.appreport.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationBuilder;

import app.report.InAppReportStore;
import app.report.ReportUtils;

import app.notification.NotificationManagerHub;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import report.NotificationContent;

import app.prefs.AppPrefs;

import billing.LicenseUtils;

import app.icon.NotificationChannelSetup;

import app.core2.TmmsLogger2;

import app.settings.MmkvPrefs;

import app.alarm.AlarmScheduler;

import notification.model.CardType;

import notification.NotificationHelper;

public class ReportNotificationReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        TmmsLogger2.debugTagged("ReportNotificationReceiver", "onReceive");
        if (context == null) {
            return;
        }

        //increase the notification count, up to 2
        int curTimes = InAppReportStore.kv.getInt(InAppReportStore.globalCurNotiTimeKey, 0);
        // Stored 0 becomes 1 and 1 becomes 2, while 2 stays 2; the value is written back only when
        // it changes.
        if (curTimes < 2) {
            curTimes++;
            InAppReportStore.kv.putInt(InAppReportStore.globalCurNotiTimeKey , curTimes);
        }

        // Runs before every early return below, so each broadcast with a non-null context
        // reschedules the report whatever the action, setting or license state.
        ReportUtils.scheduleInAppReport(context);

        //get the setting show the notification or not
        if(!MmkvPrefs.kv.getBoolean("notify_report_enable", true)){
            return ;
        }

        // getAction can still return null here, which is why the action check below tests for null
        // before calling equals.
        String action = "";
        if(intent != null){
            action = intent.getAction();
        }
        TmmsLogger2.infoTagged("ReportNotificationReceiver", "receive broadcast: " + action);
        if(LicenseUtils.isExpired(context)){
            return ;
        }
        if (action!=null && action.equals("com.pelsavio.appreport.APP_REPORT_NOTIFICATION")) {
            int timeLeft = 1;
            // Writes 1 to report_tip_time_left each time the report notification is about to be
            // shown.
            AppPrefs.kv.putInt("report_tip_time_left", timeLeft);

            NotificationBuilder mBuilder = new NotificationBuilder(context.getApplicationContext(), "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
            int titleResId;
            // Trial users get the trial title string, and everyone else gets the report page
            // title.
            if (NetworkJobManager.getInstance(context).isTrial()) {
                titleResId = R.string.report_notification_title_trial;
            } else {
                titleResId = R.string.report_main_page_title;
            }
            String contentTitle = context.getApplicationContext().getString(titleResId);
            String contentText = context.getApplicationContext().getString(R.string.report_content_new);
            String title_ab_test = contentTitle;
            String content_ab_test = contentText;

            boolean titleTestAB = false;
            boolean contentTestAB = false;
            // A/B content replaces only fields that are non-null and non-empty. For example, title
            // "X" with an empty content uses "X" and the resource text, and sets titleTestAB true
            // and contentTestAB false.
            NotificationContent tempContent = ABTest.getReportNotificationContent();
            if(tempContent!=null) {
                if (tempContent.title != null && !tempContent.title.isEmpty()){
                    titleTestAB = true;
                    title_ab_test = tempContent.title;
                }
                if(tempContent.content != null && !tempContent.content.isEmpty()){
                    contentTestAB = true;
                    content_ab_test = tempContent.content;
                }
            }
            // The tracking keys are the A/B text itself when the test supplied it. Otherwise they
            // are the string resource's entry name, so tracking sees the resource key rather than
            // the displayed text.
            String undatatitle_key = title_ab_test;
            String undatacontent_key = content_ab_test;
            if (!titleTestAB) {
                undatatitle_key = context.getResources().getResourceEntryName(titleResId);
            }
            if (!contentTestAB) {
                undatacontent_key = context.getResources().getResourceEntryName(R.string.report_content_new);
            }

            mBuilder.title(title_ab_test).text(content_ab_test);
            //add here for bigtext style
            BigTextStyle bigTextStyle = new BigTextStyle();
            bigTextStyle.bigText(content_ab_test);
            mBuilder.style(bigTextStyle);
            mBuilder.ticker(content_ab_test);
            //apply the notification channel
            NotificationChannelSetup.setupBuilder(1, mBuilder, context);

            //set up the intent
            Intent openIntent_backup = new Intent(context.getApplicationContext(), TrackedLauncher.class);
            openIntent_backup.putExtra("Trigger", 32);
            // The id 30583 and the same two keys are shared by the intent extras, the builder
            // tracking, the PendingIntent request code, the notify id and the hub record, so all
            // of them refer to this one notification.
            NotificationHelper.addTrackingExtras(
                    30583,
                    undatatitle_key,
                    undatacontent_key,
                    openIntent_backup);

            NotificationHelper.applyTracking(
                    30583,
                    undatatitle_key,
                    undatacontent_key,
                    mBuilder);

            // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass just
            // FLAG_UPDATE_CURRENT. That flag makes an existing PendingIntent with request code
            // 30583 take the new extras.
            int flag =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                            PendingIntent.FLAG_UPDATE_CURRENT;

            //add for pending intent
            mBuilder.contentIntent = PendingIntent.getActivity(
                    context.getApplicationContext(),
                    30583,
                    openIntent_backup, flag);
            Notification noti = mBuilder.applyAndBuild();
            // Auto-cancel removes the notification from the shade when the user taps it.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again under the same id replaces a report notification that is still showing
            // instead of adding a second one.
            nm.notify(30583, noti);

            String typeAt = "MonthlyReport";
            FireBaseTracker.getInstance(context).trackFeatureNotiReceive(typeAt);

            //record the shown notification
            CardType cardType = CardType.RECOMMEND;
            // If either the title or the text came from the A/B test, the notification is recorded
            // through the A/B path with flags saying which part did. Otherwise it is recorded as a
            // plain notification.
            if(titleTestAB || contentTestAB){
                NotificationManagerHub.INSTANCE.recordAbTestNotification(
                        30583,
                        -1,
                        undatatitle_key,
                        undatacontent_key,
                        titleTestAB,
                        contentTestAB,
                        false,
                        false,
                        "",
                        "",
                        openIntent_backup,
                        true,
                        cardType);
            } else {
                NotificationManagerHub.INSTANCE.recordNotification(
                        30583,
                        -1,
                        undatatitle_key,
                        undatacontent_key,
                        openIntent_backup,
                        1,
                        true,
                        cardType);

            }

            //reset the alarm
            AlarmScheduler.resetAlarm(context);
        }
    }

}

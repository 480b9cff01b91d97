/*
 * Helpers for the in-app report: count formatting, scheduling of the next report time, a success
 * toast, opening the license link screen and a card-state check. scheduleInAppReport derives a
 * last time and a next time at 10:00 and passes them to scheduleNextReport. scheduleNextReport
 * pushes the next time forward by whole weeks and stores it under the same key that
 * scheduleInAppReport reads, so each run builds on the last stored time.
 */
package app.report;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ABTest;

import app.list.ReportInterval;

import app.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.core2.TmmsLogger2;
import app.core2.AppUtils2;
import billing.PaymentStatusNotifier;

public abstract class ReportUtils {

    /**
     * A negative count gives "NaN", a count below 1000 gives the plain number, and anything larger
     * gives whole thousands truncated. For example, 999 gives "999", 1999 gives "1K" and 12345
     * gives "12K".
     */
    public static String formatCount(int count) {
        if (count < 0) {
            return "NaN";
        }
        else if (count < 1000) {
            return count + "";
        }
        else {
            return (count / 1000) + "K";
        }
    }

    /**
     * [@lastTime] 最後に保存された通知時刻
     * [@nextTime] 新しい通知を表示する時刻
     * [@millis] アプリ内レポート通知間隔（最大 1 週間）
     *
     * 1. [@nextTime] と [@lastTime] の差が [@millis] 以上になるまで [@nextTime] を 1 週間ずつ延長します
     * 2. [@nextTime] を保存します
     * */
    public static void scheduleNextReport(long lastTime, long nextTime, long millis) {
        // The int part 1000*60*60*24 is 86,400,000, which fits in an int; the 7L makes the final
        // 604,800,000 a long.
        long MILLIS_ONE_WEEK = 1000 * 60 * 60 * 24 * 7L;

        long extendedMillis = Math.min(millis, MILLIS_ONE_WEEK);
        long nextAlarmTime = nextTime;
        // Example: lastTime T, nextTime T minus 2 days, millis 3 days. The gap of -2 days is too
        // short, so one week is added, and the new gap of 5 days ends the loop. A nextTime already
        // at least the capped interval past lastTime is stored unchanged.
        while(nextAlarmTime - lastTime < extendedMillis){
            nextAlarmTime += MILLIS_ONE_WEEK;
        }
        AppPrefs.kv.putLong("next_time_for_notification", nextAlarmTime);
        // Used only for the log line, formatted in the default time zone with an English locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        Date dt = new Date(nextAlarmTime);
        String strNextTime = sdf.format(dt);
        TmmsLogger2.debugTagged("ReportUtils", "full, next time for report noti = " + strNextTime);

    }
    public static void showEnableSuccessToast(int feature, Context context) {
        String feature_text = "";
        switch (feature) {
            case 2:
                feature_text = context.getResources().getString(R.string.report_sms_detail_page_title);
                break;
            case 3:
                feature_text = context.getResources().getString(R.string.notification_scan_title);
                break;
            case 4:
                feature_text = context.getResources().getString(R.string.report_browsing_card_title);
                break;
            case 5:
                feature_text = context.getResources().getString(R.string.report_email_card_title);
                break;
            case 6:
                feature_text = context.getResources().getString(R.string.report_social_card_title);
                break;
            case 7:
                feature_text = context.getResources().getString(R.string.report_banking_card_title);
                break;
            case 8:
                feature_text = context.getResources().getString(R.string.report_wifi_card_title);
                break;
            case 9:
                feature_text = context.getResources().getString(R.string.report_wtp_other_card_title);
                break;
            // An unknown feature code puts an empty name into the toast text.
            default:
                feature_text = "";
                break;
        }
        Toast.makeText(context, String.format(context.getResources().getString(R.string.report_feature_enable_success_toast), feature_text), Toast.LENGTH_SHORT).show();
    }

    public static void scheduleInAppReport(Context context) {
        NetworkJobManager nm2 = NetworkJobManager.getInstance(context);
        String expiredDateString = nm2.getLicenseStatus().expireDate;
        boolean isTrial = nm2.isTrial();

        ReportInterval reportInterval = ABTest.getReportTimeConfig();
        int dayOfWeek = ABTest.getInAppReportSchedule();

        // lastTime: the stored report time, or today at 10:00 when none is stored
        long lastTime = AppPrefs.kv.getLong("next_time_for_notification", -1);
        if (lastTime == -1) {
            Calendar cal_bin = Calendar.getInstance();
            cal_bin.set(Calendar.HOUR_OF_DAY, 10);
            cal_bin.set(Calendar.MINUTE, 0);
            cal_bin.set(Calendar.SECOND, 0);
            long current_time = cal_bin.getTimeInMillis();

            lastTime = current_time;
        }

        // Drops the milliseconds the Calendar fallback keeps; for example, 5,123,456 becomes
        // 5,123,000.
        lastTime = 1000 * (lastTime / 1000);

        //nextTime: the configured weekday of this week at 10:00
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // dayOfWeek is used as a Calendar DAY_OF_WEEK value, giving that weekday in the current
        // week, which can be before or after now. scheduleNextReport then adds weeks until it is
        // far enough past lastTime.
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        long nextTime = cal.getTimeInMillis();
        nextTime = 1000 * (nextTime / 1000);

        try {
            scheduleNextReport(lastTime, nextTime, reportInterval.value);
        } catch (Exception e) {
            // Makes the same call once more outside any try, then prints the first exception; a
            // second failure propagates to the caller.
            scheduleNextReport(lastTime, nextTime, reportInterval.value);
            e.printStackTrace();
        }
    }

    public static void openLicenseLinkActivity(Context context, String from) {
        Intent pushIntent = new Intent();
        // Targets the activity by explicit class name inside this app's package and passes the
        // caller's from string as an extra.
        ComponentName cp = new ComponentName(AppUtils2.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
        pushIntent.setComponent(cp);
        PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
        pushIntent.putExtra("from", from);
        context.startActivity(pushIntent);
    }

    /**
     * A website-protection list card (browsers, e-mail, social, other apps) counts as active when
     * web reputation is on and none of its items still waits outside the ignore list, the same
     * checks its card click runs before offering the list dialog.
     */
    public static boolean isCardListActive(java.util.Collection items, java.util.Collection ignore) {
        // hasNewItems receives ignore first and items second, the reverse of this method's
        // parameter order.
        return app.parentalcontrol.ParentalControlPrefs.isWrsEnabled()
                && !app.shield.NetworkUtils.hasNewItems(ignore, items);
    }
}

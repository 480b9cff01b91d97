/*
 * Schedules the app's wake-up alarms through AlarmManager, each delivering a broadcast to
 * AlarmBroadcastReceiver or, for the report notification, to ReportNotificationReceiver. A daily
 * evening time is picked once by genRandomTime and stored under the MMKV keys RandomHour and
 * RandomMinute. setAlarmCheck and scheduleNextAlarmCheck read it back, and computeAlarmTime turns
 * it into the next absolute timestamp. Each alarm is identified by its intent (action, package
 * category, receiver class) plus a request code: 279 update check, 280 licence notice, 281 and 282
 * surveys, 288 cross promotion. Scheduling again with the same pair replaces the earlier alarm.
 * Most public methods are synchronized on the class, so reads and writes of the stored time do not
 * interleave.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.appreport.receiver.ReportNotificationReceiver;
import com.pelsavio.tmmssuite.alarmcheck.AlarmBroadcastReceiver;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.core2.AppGlobals;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.report.ReportUtils;

import java.util.Calendar;
import java.util.Random;

public abstract class AlarmScheduler {
    public static final String logTag = AppScope.tagOf(AlarmScheduler.class);
    public static final String TAG = logTag;

    /**
     * Keeps the stored time stable across calls: a new one is drawn only when either key is
     * missing (read as -1) or the caller asks for a reset.
     */
    public static synchronized void genRandomTime(boolean isReset) {
        TmmsLogger2.debugTagged(logTag, "In genRandomTime, isReset = " + isReset);
        Random random = new Random();
        MMKV sp = AppPrefs.sharedPrefs;
        int randomHour = sp.getInt("RandomHour", -1);
        int radnomMinute = sp.getInt("RandomMinute", -1);
        if (randomHour == -1 || radnomMinute == -1 || isReset) {
            // 在 19:00 到 22:29 之间随机选取时间
            int intRandomMinute = random.nextInt(210);
            // Worked example: a draw of 135 gives hour 19 + 135 / 60 = 21 and minute 135 % 60 =
            // 15, so the time is 21:15.
            randomHour = 19 + (intRandomMinute / 60);
            radnomMinute = intRandomMinute % 60;
            sp.putInt("RandomHour", randomHour);
            sp.putInt("RandomMinute", radnomMinute);
        }
    }

    /**
     * Order matters: the early returns come first, then genRandomTime ensures both keys exist
     * before they are read. That makes the 21:00 defaults only a fallback.
     */
    public static synchronized void setAlarmCheck(Context context, boolean isReset) {
        if(!RuntimeHelpers.B(context, 1)) {
            TmmsLogger2.debugTagged(logTag, "Threat scan is disable, do not register alarm for product update");
            return;
        }

        PreferenceHelper sp = PreferenceHelper.getInstance(context);
        if(sp.isEOS()){
            TmmsLogger2.errorTagged(logTag, "meet EOS error! do not register alarm again!");
            return;
        }

        TmmsLogger2.debugTagged(logTag, "setAlarmCheck");

        // This receives the caller's original isReset, so the hour-based override below does not
        // cause a new random time to be drawn.
        genRandomTime(isReset);

        MMKV sp_tmms = AppPrefs.sharedPrefs;
        int randomHour = sp_tmms.getInt("RandomHour", 21);
        int randomMinute = sp_tmms.getInt("RandomMinute", 0);

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // From 19:00 on, the first alarm is forced to tomorrow even if the stored time is still
        // ahead today; for example, at 20:10 with a stored 21:05 it is set for tomorrow at 21:05.
        isReset = currentHour >= 19? true : isReset;

        TmmsLogger2.debugTagged(logTag, "RANDOM_HOUR = " + randomHour + ", RANDOM_MINUTE = " + randomMinute + ", isRest = " + isReset);

        scheduleUpdateCheck(context, isReset, randomHour, randomMinute);
    }

    /**
     * Sets a one-shot alarm at the stored next_time_for_notification; it does not repeat by
     * itself.
     */
    public static synchronized void setAlarmCheckForReport(Context context) {
        TmmsLogger2.debugTagged(logTag, "setAlarmCheckForReport");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReportNotificationReceiver.class);
        intent.setAction("com.pelsavio.appreport.APP_REPORT_NOTIFICATION");

        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 with no FLAG_UPDATE_CURRENT; on older releases the flags are simply
            // 0.
            sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        MMKV sp_tmms = AppPrefs.sharedPrefs;
        long repeat_time = sp_tmms.getLong("next_time_for_notification", -1);
        // A value of -1 means no time is stored, so the report scheduler is asked to produce one
        // and the key is read again. If it is still -1, no alarm is set below.
        if(repeat_time == -1) {
            ReportUtils.scheduleInAppReport(context);
            repeat_time = sp_tmms.getLong("next_time_for_notification", -1);
        }

        /* 只在下次通知时间尚未到达时设置闹钟 */
        if(repeat_time > System.currentTimeMillis())
            alarmMgr.set(AlarmManager.RTC_WAKEUP, repeat_time, sender);
    }

    /**
     * 计算下次检查时间；若强制顺延或指定时间已过，则改为第二天的该时间
     */
    public static Calendar computeAlarmTime(int durationHour, int durationMininute, boolean needToMeetNotificationTime) {
        // Worked example at 14:30: a target of 15:00 stays today, 14:30 or 09:00 moves to
        // tomorrow, and any target moves to tomorrow when needToMeetNotificationTime is true.
        // Seconds and milliseconds are zeroed.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        if (needToMeetNotificationTime
                || durationHour < currentHour
                || (durationHour == currentHour && durationMininute <= currentMinute)) {
            // The day is added before the hour and minute are set; DAY_OF_YEAR rolls over month
            // and year, so 31 December becomes 1 January.
            now.add(Calendar.DAY_OF_YEAR, 1);
        }
        now.set(Calendar.HOUR_OF_DAY, durationHour);
        now.set(Calendar.MINUTE, durationMininute);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    /**
     * 通过取消 Intent 的 PendingIntent 来取消定时的产品更新检查
     */
    public static synchronized void cancelProductUpdateAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The action, component, category and request code 279 are what identify the PendingIntent
        // to cancel; they must stay in step with the alarm being cancelled.
        Intent intent = new Intent("com.pelsavio.tmmssuite.UPDATE_CHECK");
        intent.addCategory(context.getPackageName());
        intent.setClass(context, AlarmBroadcastReceiver.class);

        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(context, 279, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 279, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Cancelling also works when no alarm is pending; with FLAG_UPDATE_CURRENT, getBroadcast
        // returns a PendingIntent either way.
        alarmMgr.cancel(sender);
    }

    public static synchronized void ensureStarted() {
    }

    public static synchronized void ensureStopped() {
    }

    public static synchronized void refreshState() {
    }

    public static synchronized void onResumeState() {

    }

    public static synchronized void onPauseState() {

    }

    public static synchronized void onLowMemoryState() {

    }

    /**
     * 为指定的时间注册每天重复一次的更新检查闹钟。
     */
    public static synchronized void scheduleUpdateCheck(Context context, boolean needToMeetNotificationTime, int checkHour, int checkMininute) {
        try{
            // The computed time is only the first trigger; after that the alarm repeats every
            // 86400000 ms (24 × 60 × 60 × 1000). Request code 279 with FLAG_UPDATE_CURRENT makes a
            // repeated call replace the existing daily alarm rather than add a second one.
            Calendar startTime = computeAlarmTime(checkHour, checkMininute, needToMeetNotificationTime);

            // 获取与系统服务的接口
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // 通过 Intent 设置 AlarmReceiver，并在 com.pelsavio.tmmssuite.UPDATE_CHECK 动作上触发
            Intent intent = new Intent("com.pelsavio.tmmssuite.UPDATE_CHECK");
            intent.addCategory(context.getPackageName());
            intent.setClass(context, AlarmBroadcastReceiver.class);

            PendingIntent sender;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sender = PendingIntent.getBroadcast(context, 279, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(context, 279, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // 设置唤醒闹钟，定义间隔长度为一天
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), 86400000L, sender);

        } catch (NullPointerException ex) {
            // The three caught exception types are only printed, so the caller gets no sign that
            // scheduling failed.
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as scheduleCrossPromotionAt; setTime is an absolute wall-clock time in milliseconds,
     * not a delay.
     */
    public static synchronized void scheduleCrossPromotionCheck(Context context, long setTime) {
        scheduleCrossPromotionAt(context, setTime);
    }

    public static synchronized void scheduleCrossPromotionAt(Context context, long setTime) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A null AlarmManager schedules nothing, silently.
        if (alarmMgr != null) {
            // 通过 Intent 设置 AlarmReceiver，并在 com.pelsavio.tmmssuite.CROSS_PROMOTION_CHECK 动作上触发
            Intent intent = new Intent("com.pelsavio.tmmssuite.CROSS_PROMOTION_CHECK");
            intent.addCategory(context.getPackageName());
            intent.setClass(context, AlarmBroadcastReceiver.class);

            PendingIntent sender;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sender = PendingIntent.getBroadcast(context, 288, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(context, 288, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // 设置一次性唤醒闹钟
            long setTimeInMinutes = (setTime - System.currentTimeMillis()) / (1000 * 60);
            // The minute count is only logged. Integer division truncates, so 150000 ms ahead logs
            // 2, and a setTime already past logs 0 or a negative number.
            TmmsLogger2.errorMessage("setAlarmRtcWakeup after " + setTimeInMinutes + " minutes since now");
            // Request code 288 with FLAG_UPDATE_CURRENT means a later call moves the single
            // pending cross-promotion alarm rather than adding another.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, setTime, sender);
        }
    }

    /**
     * The daily product-update check (the random evening time), as after boot or a clock change.
     */
    public static synchronized void scheduleUpdateAlarm(Context context, boolean isReset) {
        // All of setAlarmCheck's early returns and its after-19:00 rule apply here.
        setAlarmCheck(context, isReset);
    }

    /**
     * After a daily check ran: the licence notice check (daily trackers, licence reminders) comes
     * back tomorrow at the same random time.
     */
    public static synchronized void scheduleNextAlarmCheck(Context context) {
        MMKV sp = AppPrefs.sharedPrefs;
        // Passing true always puts the alarm on the next day. genRandomTime is not called here, so
        // with no stored time the 21:00 defaults are used.
        Calendar at = computeAlarmTime(sp.getInt("RandomHour", 21), sp.getInt("RandomMinute", 0), true);
        setOneShot(context, "com.pelsavio.tmmssuite.NOTICE_LICENCE", 280, at.getTimeInMillis());
    }

    /**
     * A PMAC survey becomes showable at the given time: both survey checks run then.
     */
    public static synchronized void setNpsSurveyAlarmAll(Context context, long atMillis) {
        // Distinct request codes and actions let both alarms stay pending at the same moment;
        // calling again replaces both.
        setOneShot(context, "com.pelsavio.tmmssuite.PMAC_SURVEY_CHECK", 281, atMillis);
        setOneShot(context, "com.pelsavio.tmmssuite.NPS_SURVEY_CHECK", 282, atMillis);
    }

    /**
     * The report notification's alarm again, after it fired.
     */
    public static synchronized void resetAlarm(Context context) {
        setAlarmCheckForReport(context);
    }

    /**
     * After the clock, time zone or locale changed: the alarms kept by time are set again.
     */
    public static synchronized void resetScheduledAlarms() {
        // Without the application context nothing is rescheduled.
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        // The report alarm is set from its stored timestamp, then the licence notice check for
        // tomorrow.
        setAlarmCheckForReport(context);
        scheduleNextAlarmCheck(context);
    }

    /**
     * After the clock changed: network jobs waiting for a retry are run again now.
     */
    public static synchronized void resetScheduledJobs() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        // The retry runs immediately through the network service rather than through an alarm.
        NetworkCommunicationService.runIntentInService(context, new Intent("com.pelsavio.job.retry"));
    }

    /**
     * Builds the intent the same way as the other alarms, so action plus requestCode identify the
     * alarm, and an existing one with the same pair is replaced.
     */
    private static void setOneShot(Context context, String action, int requestCode, long atMillis) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setClass(context, AlarmBroadcastReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        TmmsLogger2.debugTagged(logTag, "set " + action + " at " + atMillis);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, atMillis, sender);
    }
}

/*
 * Schedules a repeating wake-up broadcast to ReportNotificationReceiver from a started service
 * that cannot be bound. onCreate and onStartCommand both call initializeAlarm, whose synchronized
 * flag lets only the first call on each service instance build the PendingIntent and set the
 * alarm. The first alarm time is read from HealthCheckPrefs, and it is computed and saved there
 * only when none is stored yet.
 */
package com.pelsavio.appreport.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.appreport.ReportTimeUtil;
import com.pelsavio.appreport.receiver.ReportNotificationReceiver;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;

public class ReportNotificationService extends Service {
    private boolean initialized = false;
    private long startTimeMillis;
    private AlarmManager alarmManager;
    private Intent intent;
    private PendingIntent pendingIntent;

    private synchronized void initializeAlarm() {
        if (!initialized) {
            initialized = true;

            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            intent = new Intent(this, ReportNotificationReceiver.class);
            intent.setAction("com.pelsavio.appreport.APP_REPORT_NOTIFICATION");
            // The same request code and explicit intent give an equal PendingIntent on each run,
            // so setRepeating replaces any earlier alarm rather than adding a second one.
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            startTimeMillis = System.currentTimeMillis();

            long reportTimeStamp = HealthCheckPrefs.getReportTime();
            if (reportTimeStamp == -1) {
                reportTimeStamp = ReportTimeUtil.calculateReportTime(true);
                // Saving the time keeps the first alarm fixed across restarts; the interval below
                // is 14 × 24 × 60 × 60 × 1000 = 1209600000 ms.
                HealthCheckPrefs.setReportTime(reportTimeStamp);
            }

            // repeats every 14 days
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reportTimeStamp,
                    1209600000L, pendingIntent);
        }
    }

    public static void startReportNotificationService(Context context) {
        try {
            // Any exception from startService is logged and swallowed, so the caller continues.
            context.startService(new Intent(context, ReportNotificationService.class));
        } catch (Exception e){
            Logger.debug(ReportNotificationService.class.getSimpleName(), "startReportNotificationService failed");
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug(ReportNotificationService.class.getSimpleName(), "onCreate");
        super.onCreate();
        initializeAlarm();
    }

    @Override
    public void onDestroy() {
        Logger.debug(ReportNotificationService.class.getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(ReportNotificationService.class.getSimpleName(), "onStartCommand");
        initializeAlarm();
        // START_STICKY has the system recreate the service after it is killed; the new instance
        // runs onCreate and sets the alarm again.
        return START_STICKY;
    }
}

/*
 * Helpers that check whether device location is on, open the system location settings, and record
 * when the next location-service check is due. The due time is stored under next_gps_check_time in
 * AppPrefs. It is set one day ahead for a first or daily check and 30 days ahead after a check has
 * run, and it is read back at startup. The scheduling methods touch AlarmScheduler but pass it no
 * time. The methods at the end are aliases that delegate to these.
 */
package guard.monitor;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.format.DateUtils;

import app.alarm.AlarmScheduler;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;

import java.util.Calendar;

public abstract class LocationServiceUtils {
    public static LocationManager locationManager = null;
    /** The lost-device locator's location manager: the same one, once fetched. */
    public static LocationManager locationManagerLDP = null;
    /**
     * 30 days in milliseconds: 30 × 86,400,000 = 2,592,000,000. It is computed in long because the
     * result exceeds the int range.
     */
    public static final long checkIntervalMs = 30L * 86400000L;

    public static void openLocationSettings() {
        TmmsLogger2.debugMessage("go to system location service setting page");
        Context context = AppGlobals.appContext;
        // Without an application context there is nothing to start the settings screen from, so
        // the method only logs and returns.
        if (context == null) {
            TmmsLogger2.debugMessage("null context, return");
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is required because the activity is started from an application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isLocationEnabled(){
        // The manager is fetched once and cached in both static fields. The first call needs
        // AppGlobals.appContext to be set.
        if (locationManager == null) {
            locationManager = (LocationManager) AppGlobals.appContext.getSystemService(Context.LOCATION_SERVICE);
            locationManagerLDP = locationManager;
        }
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        TmmsLogger2.debugMessage("GPS location provider enabled: " + gps_enabled);
        // GPS is checked first. The network provider is queried only when GPS is off, and the
        // result is true if either provider is enabled.
        if (!gps_enabled) {
            if (locationManager == null) {
                locationManager = (LocationManager) AppGlobals.appContext.getSystemService(Context.LOCATION_SERVICE);
            }
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            TmmsLogger2.debugMessage("Network location provider enabled: " + network_enabled);
            if (!network_enabled) {
                return false;
            }
        }
        return true;
    }

    public static void scheduleNextCheckInOneDay() {
        long checkTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        // scheduleGpsCheckAtStartup reads this stored time back.
        AppPrefs.sharedPrefs.putLong("next_gps_check_time", checkTime);
        TmmsLogger2.debugMessage("schedule gps service check at " + formatTime(checkTime));
        // Loads AlarmScheduler and briefly takes its class lock
        String schedulerTag = AlarmScheduler.TAG;
        synchronized (AlarmScheduler.class) {}
    }

    public static void scheduleGpsCheckAfterInterval() {

        final long nextCheckTime = System.currentTimeMillis() + LocationServiceUtils.checkIntervalMs;

        TmmsLogger2.debugMessage("schedule gps service check at " + formatTime(nextCheckTime));

        // Loads AlarmScheduler and briefly takes its class lock
        String schedulerTag = AlarmScheduler.TAG;
        synchronized (AlarmScheduler.class) {}

        // Here the time is stored after the log and the AlarmScheduler step, the reverse of the
        // order in scheduleNextCheckInOneDay.
        AppPrefs.sharedPrefs.putLong("next_gps_check_time", nextCheckTime);
    }

    public static void scheduleGpsCheckAtStartup() {
        TmmsLogger2.debugMessage("schedule gps location source checking at start up");
        long nextCheckTime = AppPrefs.sharedPrefs.getLong("next_gps_check_time", -1);
        // The -1 default means nothing was stored. Zero or negative values skip the log and the
        // AlarmScheduler step.
        if (nextCheckTime > 0) {
            TmmsLogger2.debugMessage("schedule gps service check at " + formatTime(nextCheckTime));
            // Loads AlarmScheduler and briefly takes its class lock
            String schedulerTag = AlarmScheduler.TAG;
            synchronized (AlarmScheduler.class) {}
        }
    }

    /**
     * Calendar months start at 0, hence the +1. Fields are not zero-padded, so month index 2, day
     * 5, at 9:07:03 prints as year-3-5 9:7:3.
     */
    public static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new StringBuffer()
                .append(calendar.get(Calendar.YEAR)).append("-")
                .append((calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(calendar.get(Calendar.MINUTE)).append(":")
                .append(calendar.get(Calendar.SECOND))
                .toString();
    }

    // ---- the names callers use

    public static boolean isEnabled() {
        return isLocationEnabled();
    }

    public static boolean isLocationServiceEnabled() {
        return isLocationEnabled();
    }

    public static void requestEnable() {
        openLocationSettings();
    }

    public static void requestEnableLocation() {
        openLocationSettings();
    }

    /** The monthly location-service check, after one ran. */
    public static void scheduleNextCheck() {
        // The next check is set 30 days out.
        scheduleGpsCheckAfterInterval();
    }

    /** The daily location-service check. */
    public static void scheduleLocationServiceCheck() {
        scheduleNextCheckInOneDay();
    }

    /** Lost-device tracking was set up before: its stored check is scheduled again. */
    public static void resumeLocationTracking() {
        scheduleGpsCheckAtStartup();
    }

    /** Lost-device tracking starts: the first check is due in a day. */
    public static void startLocationTracking() {
        // This does the same as scheduleLocationServiceCheck.
        scheduleNextCheckInOneDay();
    }
}

/*
 * Sets a one-shot wake-up alarm that sends the ACT_PROMOTING_EC broadcast to
 * NttwPromotingEcAlarmReceiver at the same clock time on the next day.
 */
package app.zalvitia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.ec.NttwPromotingEcAlarmReceiver;

import java.util.Calendar;

import app.coroutine.AppScope;

/**
 * Schedules {@link NttwPromotingEcAlarmReceiver NttwPromotingEcAlarmReceiver} one day ahead.
 */
public abstract class PromotingEcScheduler {
	public static final String logTag = AppScope.tagFor(PromotingEcScheduler.class);

	/**
	 * Schedule notification
	 *
	 * @param context context retrieved from {@link Context Context}
	 */
	public static void scheduleEcNotification(Context context) {
		// The application context keeps the PendingIntent from holding a short-lived activity.
		Context appContext = context.getApplicationContext();
		Intent intent = new Intent(appContext, NttwPromotingEcAlarmReceiver.class);
		intent.setAction("com.pelsavio.tmmssuite.receiver.ACT_PROMOTING_EC");
		PendingIntent pendingIntent;
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			// Request code 0 with the same action and component gives a matching PendingIntent on
			// every call, so AlarmManager.set replaces any earlier alarm instead of adding one.
			pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
		}
		Calendar calendar = Calendar.getInstance();
		// Adding one DATE keeps the time of day; for example, 09:30 today becomes 09:30 tomorrow.
		calendar.add(Calendar.DATE, 1);
		Log.d(logTag, "Next notification for promoting EC: " + calendar.getTime());

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time; from API 19, set() may deliver the
		// alarm somewhat late.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
}

package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers where the last launch of the app came from (a notification: "fromExpiredNtn",
 * "FromPromotNtn", ...) and when, so that the screens opened by it can report their source.
 */
public final class LaunchSourceRecorder {

	public static final String PREFS = "launch_source";
	public static final String KEY_SOURCE = "last_launch_source";
	public static final String KEY_TIME = "last_launch_time";

	private LaunchSourceRecorder() {
	}

	public static void record(Context context, String source) {
		prefs(context).edit()
				.putString(KEY_SOURCE, source)
				.putLong(KEY_TIME, System.currentTimeMillis())
				.apply();
	}

	public static String lastSource(Context context) {
		return prefs(context).getString(KEY_SOURCE, null);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

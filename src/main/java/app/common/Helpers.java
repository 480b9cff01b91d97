package app.common;

import android.util.Log;

/**
 * Small logging helpers of the main service and the self-lock registry.
 */
public final class Helpers {
	private Helpers() {
	}

	/** Logs message followed by value under tag, e.g. "register[NoLock] -> SettingsActivity". */
	public static void logTagged(String message, String value, String tag) {
		Log.d(tag, message + value);
	}

	/** Logs an event that a subscriber received. */
	public static void onEvent(Object event) {
		Log.d("MainService", "event: " + event);
	}
}

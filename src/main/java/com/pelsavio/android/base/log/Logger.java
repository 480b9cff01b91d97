package com.pelsavio.android.base.log;

import android.util.Log;

/**
 * The base library's log: messages with a tag, or under the library's tag, at the levels of
 * android.util.Log. Messages below minLevel, or all when disabled, are dropped. logHandler and
 * callback hold the objects the application installs to also receive what is logged.
 */
public final class Logger {

	public static final String TAG = "TMMS";
	public static volatile boolean enabled = true;
	/** Lowest level written (Log.VERBOSE .. Log.ERROR). */
	public static volatile int minLevel = Log.DEBUG;
	public static volatile Object logHandler;
	public static volatile Object callback;

	private Logger() {
	}

	private static void write(int level, String tag, Object msg) {
		if (!enabled || level < minLevel) {
			return;
		}
		Log.println(level, tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void verbose(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void trace(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debugTagged(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debugTag(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void log(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debug(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void debugMessage(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void logDebug(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void log(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	/** prefix + value, under tag. */
	public static void logInt(String prefix, int value, String tag) {
		write(Log.DEBUG, tag, prefix + value);
	}

	public static void logText(String prefix, String value, String tag) {
		write(Log.DEBUG, tag, prefix + value);
	}

	public static void i(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void infoTagged(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void info(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void infoMessage(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void logInfo(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void warnTagged(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void warn(String msg) {
		write(Log.WARN, TAG, msg);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void errorTagged(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void error(String msg) {
		write(Log.ERROR, TAG, msg);
	}

	public static void errorMessage(String msg) {
		write(Log.ERROR, TAG, msg);
	}

	/**
	 * The log settings changed (the debug menu's switches): a Boolean turns the log on or off, a
	 * number sets the lowest level written; anything else is only recorded.
	 */
	public static void notifyChanged(Object target) {
		if (target instanceof Boolean) {
			enabled = (Boolean) target;
		} else if (target instanceof Number) {
			minLevel = ((Number) target).intValue();
		}
		write(Log.INFO, TAG, "log settings changed: " + target);
	}
}

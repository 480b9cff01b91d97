package app.core2;

import android.util.Log;

/**
 * The TMMS log of the older screens: tagged or untagged messages, written through AppLogger.
 * logLevel is the lowest level written (Log.VERBOSE .. Log.ERROR).
 */
public final class TmmsLogger {

	public static volatile int logLevel = Log.DEBUG;

	private TmmsLogger() {
	}

	private static boolean on(int level) {
		return level >= logLevel;
	}

	public static void verbose(String tag, String msg) {
		if (on(Log.VERBOSE)) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void debugTagged(String tag, String msg) {
		if (on(Log.DEBUG)) {
			AppLogger.debugTagged(tag, msg);
		}
	}

	public static void debug(String msg) {
		if (on(Log.DEBUG)) {
			AppLogger.debug(msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (on(Log.DEBUG)) {
			AppLogger.debug(tag, msg);
		}
	}

	public static void debugMessage(String msg) {
		if (on(Log.DEBUG)) {
			AppLogger.debugMessage(msg);
		}
	}

	public static void infoTagged(String tag, String msg) {
		if (on(Log.INFO)) {
			AppLogger.infoTagged(tag, msg);
		}
	}

	public static void infoMessage(String msg) {
		if (on(Log.INFO)) {
			AppLogger.infoMessage(msg);
		}
	}

	public static void errorTagged(String tag, String msg) {
		if (on(Log.ERROR)) {
			AppLogger.errorTagged(tag, msg);
		}
	}

	public static void error(String msg) {
		if (on(Log.ERROR)) {
			AppLogger.error(msg);
		}
	}

	public static void error(String tag, String msg) {
		if (on(Log.ERROR)) {
			AppLogger.error(tag, msg);
		}
	}
}

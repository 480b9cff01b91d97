package app.core2;

import android.util.Log;

/**
 * The program's log: messages with a tag of their own or under the program's tag, at the levels
 * of android.util.Log. Messages below minLevel, or all of them when disabled, are dropped.
 */
public final class AppLogger {

	/** The tag of messages logged without one. */
	public static final String TAG = "TMMS";
	public static volatile boolean enabled = true;
	/** Lowest level written (Log.VERBOSE .. Log.ERROR). */
	public static volatile int minLevel = Log.DEBUG;

	private AppLogger() {
	}

	private static void write(int level, String tag, String msg, Throwable t) {
		if (!enabled || level < minLevel) {
			return;
		}
		String text = msg == null ? "null" : msg;
		if (t != null) {
			text = text + '\n' + Log.getStackTraceString(t);
		}
		Log.println(level, tag == null ? TAG : tag, text);
	}

	public static void debugTagged(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void debug(String msg) {
		write(Log.DEBUG, TAG, msg, null);
	}

	public static void debugMessage(String msg) {
		write(Log.DEBUG, TAG, msg, null);
	}

	public static void log(String msg) {
		write(Log.DEBUG, TAG, msg, null);
	}

	public static void infoTagged(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void info(String msg) {
		write(Log.INFO, TAG, msg, null);
	}

	public static void infoMessage(String msg) {
		write(Log.INFO, TAG, msg, null);
	}

	public static void warnTagged(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void warn(String msg) {
		write(Log.WARN, TAG, msg, null);
	}

	public static void warnMessage(String msg) {
		write(Log.WARN, TAG, msg, null);
	}

	public static void errorTagged(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void errorTagged(String tag, String msg, Throwable t) {
		write(Log.ERROR, tag, msg, t);
	}

	public static void errorWithThrowable(String tag, String msg, Throwable t) {
		write(Log.ERROR, tag, msg, t);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void error(String msg) {
		write(Log.ERROR, TAG, msg, null);
	}

	public static void errorMessage(String msg) {
		write(Log.ERROR, TAG, msg, null);
	}
}

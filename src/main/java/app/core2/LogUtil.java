package app.core2;

import android.util.Log;

/**
 * The log of the app manager's loaders (ApkInfoLoader, AppFreqDbHelper, AppUsageLoader): tagged
 * messages go to logcat under "TMMS-" plus the tag; untagged ones are tagged with the calling class's
 * simple name.
 */
public final class LogUtil {
	private static final String PREFIX = "TMMS-";

	private LogUtil() {
	}

	private static String tag(String tag) {
		return PREFIX + (tag == null ? "" : tag);
	}

	private static String callerTag() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// [0] is callerTag, [1] the xxxMessage method, [2] its caller.
		if (stack.length > 2) {
			String cls = stack[2].getClassName();
			return cls.substring(cls.lastIndexOf('.') + 1);
		}
		return "LogUtil";
	}

	public static void debugTagged(String tag, String msg) {
		Log.d(tag(tag), String.valueOf(msg));
	}

	public static void infoTagged(String tag, String msg) {
		Log.i(tag(tag), String.valueOf(msg));
	}

	public static void warnTagged(String tag, String msg) {
		Log.w(tag(tag), String.valueOf(msg));
	}

	public static void errorTagged(String tag, String msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void infoMessage(String msg) {
		Log.i(tag(callerTag()), String.valueOf(msg));
	}

	public static void errorMessage(String msg) {
		Log.e(tag(callerTag()), String.valueOf(msg));
	}
}

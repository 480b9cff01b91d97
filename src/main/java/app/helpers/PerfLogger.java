/*
 * Wraps android.util.Log under the FirebasePerformance tag and writes only while enabled is true.
 * The format variants call String.format under the English locale only when enabled, so disabled
 * logging skips formatting. getInstance lazily builds one shared logger.
 */
package app.helpers;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {

	/**
	 * Volatile, so the double-checked read in getInstance sees a fully built logger.
	 */
	public static volatile PerfLogger instance;

	public final AppHelper helper;
	/**
	 * Starts false, so nothing is logged until a caller sets it.
	 */
	public boolean enabled = false;

	public final void logDebug(String msg) {
		if (enabled) {
			Log.d("FirebasePerformance", msg);
		}
	}

	public final void logDebugFormat(String format, Object... args) {
		if (enabled) {
			String formatted = String.format(Locale.ENGLISH, format, args);
			Log.d("FirebasePerformance", formatted);
		}
	}

	public final void logErrorFormat(String format, Object... args) {
		if (enabled) {
			String formatted = String.format(Locale.ENGLISH, format, args);
			Log.e("FirebasePerformance", formatted);
		}
	}

	public final void logInfoFormat(String format, Object... args) {
		if (enabled) {
			String formatted = String.format(Locale.ENGLISH, format, args);
			Log.i("FirebasePerformance", formatted);
		}
	}

	public final void logWarning(String msg) {
		if (enabled) {
			Log.w("FirebasePerformance", msg);
		}
	}

	public final void logWarningFormat(String format, Object... args) {
		if (enabled) {
			String formatted = String.format(Locale.ENGLISH, format, args);
			Log.w("FirebasePerformance", formatted);
		}
	}

	public PerfLogger() {
		AppHelper src;
		// Locking on AppHelper.class makes concurrent constructions share one helper.
		synchronized (AppHelper.class) {
			if (AppHelper.instance == null) {
				AppHelper.instance = new AppHelper();
			}
			src = AppHelper.instance;
		}
		helper = src;
	}

	public static PerfLogger getInstance() {
		if (instance == null) {
			synchronized (PerfLogger.class) {
				if (instance == null) {
					instance = new PerfLogger();
				}
			}
		}
		return instance;
	}
}

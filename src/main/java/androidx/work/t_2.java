package androidx.work;

import android.util.Log;

/**
 * The log of the program's background work runner (merged by the compiler under a library
 * package name).
 */
public final class t_2
{
	private static final t_2 LOGGER = new t_2();

	private t_2() {
	}

	/** The work runner's log. */
	public static t_2 c() {
		return LOGGER;
	}

	/** Logs a step of the work. */
	public void a(String tag, String message, Throwable... errors) {
		Log.i(tag, message, errors.length > 0 ? errors[0] : null);
	}

	/** Logs a failure of the work. */
	public void b(String tag, String message, Throwable... errors) {
		Log.e(tag, message, errors.length > 0 ? errors[0] : null);
	}

	/** Logs an ending of the work that is not a failure (such as a cancel). */
	public void d(String tag, String message, Throwable... errors) {
		Log.i(tag, message, errors.length > 0 ? errors[0] : null);
	}
}

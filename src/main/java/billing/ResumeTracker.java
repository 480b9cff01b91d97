package billing;

import android.util.Log;

/**
 * Counts the main screen's resumes and hands the count to the log when flushed, once per resume,
 * so the billing checks can be matched with what the user saw.
 */
public final class ResumeTracker {
	private static final String TAG = "ResumeTracker";
	public static int resumes = 0;
	public static long lastFlush = 0L;

	private ResumeTracker() {
	}

	public static synchronized void flush() {
		resumes++;
		lastFlush = System.currentTimeMillis();
		Log.d(TAG, "main screen resume " + resumes + " at " + lastFlush);
	}
}

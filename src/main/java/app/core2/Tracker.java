package app.core2;

/**
 * Receiver of the program's log lines besides logcat (TmmsLogger2 hands each emitted line to it
 * with its android.util.Log priority), so that they can go to the crash reports.
 */
public interface Tracker {

	void log(int priority, String tag, String msg);
}

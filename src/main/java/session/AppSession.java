package session;

import android.util.Log;

import app.core.BackgroundRunner;
import app.tasks.ErrorHandler;

/**
 * The app's session: its static accessors give the session event bus ({@link BackgroundRunner}),
 * to which features post the events that other parts of the app follow (scan status, lost-device
 * state, Wi-Fi check results...). An instance is a small policy of the session, told apart by its
 * kind: the scan policy (kind 0: daily pattern updates and threat tracking; any other kind: weekly
 * updates), and the default error handler of the app's worker threads.
 */
public class AppSession implements ErrorHandler {

    private static final String TAG = "AppSession";

    /** The kind of policy; {@link #variant} is the same value under the name some callers use. */
    public final int kind;
    public final int variant;

    private volatile boolean scanAllowed = true;

    public AppSession(int kind) {
        this.kind = kind;
        this.variant = kind;
    }

    // ---- the session bus

    public static BackgroundRunner current() {
        return BackgroundRunner.getInstance();
    }

    public static BackgroundRunner get() {
        return current();
    }

    public static BackgroundRunner scope() {
        return current();
    }

    public static BackgroundRunner getScope() {
        return current();
    }

    public static BackgroundRunner getSessionScope() {
        return current();
    }

    public static BackgroundRunner backgroundRunner() {
        return current();
    }

    public static BackgroundRunner getBackgroundRunner() {
        return current();
    }

    public static BackgroundRunner getCurrentSession() {
        return current();
    }

    public static BackgroundRunner getCoroutineJobs() {
        return current();
    }

    public static BackgroundRunner getEventChannel() {
        return current();
    }

    // ---- scan policy

    /** Whether queued real-time scans may run now; a scan in the foreground holds them back. */
    public boolean isScanAllowed() {
        return scanAllowed;
    }

    public void setScanAllowed(boolean allowed) {
        scanAllowed = allowed;
    }

    // ---- error handler of worker threads

    @Override
    public void onUncaughtError(Throwable t) {
        Log.e(TAG, "uncaught error in worker thread", t);
    }
}

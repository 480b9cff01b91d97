/*
 * Keeps work off the main thread: runOffMainThread hands the runnable to the executor when called
 * on the main looper and otherwise runs it inline on the calling thread.
 */
package app.calldb;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MainThreadExecutor {
    public static MainThreadExecutor instance = null;
    public static final Object instanceLock = new Object();
    public final CallHistoryDao ids;
    public final Executor executor;

    public final void runOffMainThread(Runnable runnable) {
        boolean z;
        // A thread with no looper gets null from myLooper(), so it counts as off the main thread
        // and runs the work inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            this.executor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public MainThreadExecutor(CallHistoryDao callHistoryDao, ExecutorService executorService) {
        this.ids = callHistoryDao;
        this.executor = executorService;
    }
}

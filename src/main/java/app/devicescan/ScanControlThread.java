/*
 * A thread wrapper for a ScanRunnable whose static weak reference lets other code ask whether a
 * scan thread is still alive. Its run method keeps the thread alive about a second after the
 * runnable finishes, then logs its exit.
 */
package app.devicescan;

import app.core2.AppLogger;
import app.icon.AppUtils;
import java.lang.ref.WeakReference;

public final class ScanControlThread extends Thread {
    public static WeakReference<ScanControlThread> instance;

    public ScanControlThread(ScanRunnable runnable) {
        super(runnable);
    }

    public static boolean isRunning() {
        synchronized (ScanControlThread.class) {
            if (instance == null || instance.get() == null) {
                return false;
            } else {
                return instance.get().isAlive();
            }
        }
    }

    @Override
    public final void run() {
        super.run();
        AppUtils.sleepQuietly(1000);
        AppLogger.infoMessage("DeviceScanControlThread exit");
    }
}

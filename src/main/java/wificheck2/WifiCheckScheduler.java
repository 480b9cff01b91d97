package wificheck2;

import android.content.Context;

import java.util.Timer;

import app.core2.TmmsLogger2;

/**
 * Owns at most one timer and one check task at a time. The two flags record which kind of check is
 * pending, and the scheduling code in JalsaRelManager reads them while holding this object's
 * lock.
 */
public final class WifiCheckScheduler {
    public final Context context;
    public final JalsaRelManager manager;
    public boolean checkScheduled;
    public boolean resumeCheckScheduled;
    public Timer timer;
    public JalsaRelTimerTask checkTask;

    public WifiCheckScheduler(Context context, JalsaRelManager manager) {
        this.context = context;
        this.manager = manager;
        checkScheduled = false;
        resumeCheckScheduled = false;
    }

    public synchronized void cancelPendingTasks() {
        try {
            if (checkTask != null) {
                checkTask.cancel();
                checkTask = null;
            }

            if (timer != null) {
                // purge only removes cancelled tasks. The timer's thread is left running and the
                // reference is dropped.
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            TmmsLogger2.debugTagged("b", "stopLastUnfinishedTask exception:" + e.getMessage());
        }

        // Both flags are cleared even when cancelling threw, so a new check can always be
        // scheduled afterwards.
        checkScheduled = false;
        resumeCheckScheduled = false;
    }
}

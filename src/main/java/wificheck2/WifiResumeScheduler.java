/*
 * Keeps the single pending resume DelayedTask and its Timer; JalsaRelManager.scheduleResume fills
 * both fields while holding this object's lock.
 */
package wificheck2;

import android.content.Context;

import java.util.Timer;

import app.core2.TmmsLogger2;
import app.monitor.DelayedTask;

public final class WifiResumeScheduler {
    public final Context context;
    public Timer timer;
    public DelayedTask resumeTask;

    public WifiResumeScheduler(Context context) {
        this.context = context;
    }

    /**
     * Cancels the task and purges the timer, then nulls both so the next scheduleResume builds new
     * ones; any exception is only logged at debug level.
     */
    public synchronized void cancelPendingTasks() {
        try {
            if (this.resumeTask != null) {
                this.resumeTask.cancel();
                this.resumeTask = null;
            }

            if (this.timer != null) {
                this.timer.purge();
                this.timer = null;
            }
        } catch (Exception e) {
            TmmsLogger2.debugTagged("d", "stopLastUnfinishedTask exception:" + e.getMessage());
        }

    }
}

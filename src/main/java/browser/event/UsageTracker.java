/*
 * Batches usage events per package in memory and writes them out together after a delay.
 * recordUsage adds to the counters under lock and, for the first event since the last flush,
 * schedules a DbUsageFlushTask on the tracker's Timer. That task writes and resets everything
 * under the same lock.
 */
package browser.event;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.core2.TmmsLogger2;
import app.usage.UsageRepository;
import usagedata.UsageDataManager;

public final class UsageTracker {
    public boolean flushScheduled;
    public int eventCount;
    public int totalValue;
    public final HashMap checkedCounts;
    public final HashMap blockedCounts;
    public final Timer timer;
    public DbUsageFlushTask flushTask;
    /**
     * Guards every counter, map and flag here; DbUsageFlushTask synchronizes on it too.
     */
    public final Object lock;
    /**
     * Read only when a flush is scheduled, so a change affects the next batch, not the pending
     * one.
     */
    public int flushDelayMs;

    public UsageTracker() {
        this.flushScheduled = false;
        this.eventCount = 0;
        this.totalValue = 0;
        this.checkedCounts = new HashMap();
        this.blockedCounts = new HashMap();
        this.checkedCounts.clear();
        this.blockedCounts.clear();
        this.timer = new Timer();
        this.flushTask = null;
        this.lock = new Object();
        this.flushDelayMs = 10000;
    }


    /**
     * Two calls on package p with blocked 1 and then 0 leave checkedCounts[p] at 2,
     * blockedCounts[p] at 1, eventCount at 2 and totalValue at 1. Only the repository from the
     * call that schedules the flush reaches the task; later calls in the same batch do not change
     * it.
     */
    public final void recordUsage(UsageDataManager dbHelper, String packageName, int blocked) {
        UsageRepository it = (UsageRepository) dbHelper.repository;

        synchronized (this.lock) {
            this.eventCount += 1;
            this.totalValue += blocked;
            Integer count = (Integer) checkedCounts.get(packageName);
            if (count == null) {
                count = 0;
            }

            int checkedVal = count + 1;
            checkedCounts.put(packageName, checkedVal);
            count = (Integer) blockedCounts.get(packageName);
            if (count == null) {
                count = 0;
            }

            int blockedVal = count + blocked;
            blockedCounts.put(packageName, blockedVal);
            if (!this.flushScheduled) {
                this.flushScheduled = true;
                if (this.flushTask != null) {
                    TimerTask oldTask = this.flushTask;
                    oldTask.cancel();
                    TmmsLogger2.debugTagged("ASyncDbTask", "mTask.cancel old");
                }

                this.flushTask = new DbUsageFlushTask(this, it);
                this.timer.schedule((TimerTask) this.flushTask, (long) this.flushDelayMs);
            }

        }
    }


}

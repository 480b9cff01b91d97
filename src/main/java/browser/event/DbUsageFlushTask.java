/*
 * Flushes the per-package counts that UsageTracker has batched in memory to a UsageRepository,
 * then resets the tracker. It runs on the tracker's Timer thread and holds the tracker's lock for
 * the whole flush. So recordUsage calls wait until the write and the reset finish, and no event
 * falls between them. Clearing flushScheduled at the end lets the next recorded event schedule a
 * fresh task.
 */
package browser.event;

import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

import app.core2.TmmsLogger2;
import app.usage.UsageRepository;

public final class DbUsageFlushTask extends TimerTask {
    public final UsageTracker usage;
    public final UsageRepository dbHelper;

    public DbUsageFlushTask(UsageTracker usage, UsageRepository dbHelper) {
        this.usage = usage;
        this.dbHelper = dbHelper;
    }

    @Override
    public final void run() {
        synchronized (this.usage.lock) {
            int eventCount = this.usage.eventCount;
            // Both counters are zero only if no event arrived since the last reset; then nothing
            // is written and the tracker is left as it is.
            if (eventCount > 0 || this.usage.totalValue > 0) {
                // With no repository the counts are still cleared below, so they are dropped
                // rather than kept for a later flush.
                if (this.dbHelper != null) {
                    Set keys = (Set) usage.checkedCounts.keySet();
                    Iterator iterator = keys.iterator();

                    while (iterator.hasNext()) {
                        String packageName = (String) iterator.next();
                        Integer stored = (Integer) this.usage.checkedCounts.get(packageName);
                        Integer checkedVal = stored != null ? stored : 0;
                        // Packages are taken from checkedCounts; recordUsage writes both maps for
                        // each package, and a missing blocked entry counts as 0.
                        stored = (Integer) this.usage.blockedCounts.get(packageName);
                        Integer blockedVal = stored != null ? stored : 0;
                        StringBuilder sb = (new StringBuilder("increaseDbUsage, addItem: checkedVal: ")).append(checkedVal)
                                    .append(", blockedVal: ").append(blockedVal).append(", pkg: ").append(packageName);
                        TmmsLogger2.debugTagged("ASyncDbTask", sb.toString());

                        UsageRepository repository = this.dbHelper;
                        long now = System.currentTimeMillis();
                        repository.addUsageInSeconds(checkedVal, blockedVal, now, packageName);
                    }
                }

                usage.checkedCounts.clear();
                usage.blockedCounts.clear();
                this.usage.eventCount = 0;
                this.usage.totalValue = 0;
                TimerTask task;
                if (this.usage.flushTask != null) {
                    task = this.usage.flushTask;
                    task.cancel();
                    TmmsLogger2.debugTagged("ASyncDbTask", "mTask.cancel completed");
                }

                this.usage.flushScheduled = false;
            }
        }
    }
}

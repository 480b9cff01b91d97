/*
 * Ties a battery change receiver, config, estimator and status objects to a Context. It keeps a
 * callback list guarded by its own lock and derives standby-time figures from two stored sums.
 * Each constructor call installs a new static receiver, so the most recently built monitor is the
 * one that receiver points to.
 */
package app.battery.estimate;

import android.content.Context;
import android.os.Bundle;

import app.settings.MmkvPrefs;

import java.util.ArrayList;

public final class BatteryMonitor
{
    public BatteryEstimator estimator;
    public BatteryConfig config;
    public BatteryStatus pendingStatus;
    public BatteryStatus lastStatus;
    public BatteryStatus currentStatus;
    /**
     * Both flush methods synchronize on this list itself, and every entry is expected to be a
     * BatteryCallback.
     */
    public final ArrayList pending;
    public long lastUpdate;
    public boolean firstRun;
    public boolean charging;
    public int level;
    public Context context;
    public static BatteryChangeReceiver receiver;
    public static final Bundle extras;
    public volatile boolean running;

    public BatteryMonitor(Context ctx)
    {
        this.pending = new ArrayList();
        this.lastUpdate = 0L;
        this.pendingStatus = null;
        this.estimator = null;
        this.currentStatus = null;
        this.lastStatus = null;
        this.config = null;
        this.running = false;
        this.context = null;
        this.firstRun = true;
        this.context = ctx;
        // receiver is static, so this replaces the receiver that any earlier monitor created.
        receiver = new BatteryChangeReceiver(this);
        this.config = new BatteryConfig();
        this.estimator = new BatteryEstimator();
        this.currentStatus = new BatteryStatus();
        this.charging = false;
    }

    public final void flushPending()
    {
        // Walks the registered callbacks while holding the list lock
        synchronized (this.pending) {
            // Each entry is cast to BatteryCallback, so an entry of another type throws
            // ClassCastException while the lock is held.
            for (final Object obj : this.pending)
            {
                final BatteryCallback callback = ((BatteryCallback)obj);
            }
        }
    }

    /**
     * Static form of flushPending that takes the same lock on the given instance's list, with the
     * same cast rule.
     */
    public static void flushQueue(BatteryMonitor instance)
    {
        synchronized (instance.pending)
        {
            for (Object o : instance.pending)
            {
                final BatteryCallback callback = ((BatteryCallback)o);
            }
        }
    }

    public static StandbyStats loadStandbyStats(double factor)
    {
        // Returns a new StandbyStats whose time fields are not set here; estimateFor fills them.
        StandbyStats info = new StandbyStats();
        MmkvPrefs.mmkv.getInt("standby_time_sum", 129600);
        MmkvPrefs.mmkv.getInt("standby_value_sum", 50);
        return info;
    }

    /**
     * Standby figures for a level given as a fraction (0..1): the full-battery standby time from
     * the stored reference sums, and the share of it that the level leaves.
     */
    public static StandbyStats estimateFor(double factor)
    {
        StandbyStats stats = loadStandbyStats(factor);
        int timeSum = MmkvPrefs.mmkv.getInt("standby_time_sum", 129600);
        int valueSum = MmkvPrefs.mmkv.getInt("standby_value_sum", 50);
        // Scales the time sum up to 100 percent of value. The defaults give 129600 × 100 / 50 =
        // 259200, and a value sum of 0 uses the time sum as is. A factor of 0.5 then leaves 129600
        // remaining.
        stats.totalTime = valueSum == 0 ? timeSum : (long) (timeSum * 100.0 / valueSum);
        stats.remainingTime = (long) (stats.totalTime * factor);
        return stats;
    }

    static
    {
        extras = new Bundle();
    }
}

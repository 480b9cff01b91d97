/*
 * Holds battery thresholds, intervals, percent bounds, timestamps, running totals and counters as
 * public mutable fields, with defaults set in the constructor. It also has one static helper that
 * raises a value to a floor of 60.
 */
package app.battery.estimate;

public final class BatteryConfig
{
    public int retryCount;
    public boolean alarmSet;
    public int maxPercent;
    public boolean registered;
    public int lowThreshold;
    public int minPercent;
    public int errorCount;
    public long lastChangeMillis;
    public long endMillis;
    public long lastDischargeMillis;
    public long dischargeTotal;
    public long chargeTotal;
    public long lastCheckMillis;
    public long lastNotifyMillis;
    public long longInterval;
    public long shortInterval;
    public long startMillis;
    public int highThreshold;

    public BatteryConfig()
    {
        this.startMillis = 0L;
        this.endMillis = 0L;
        // Both the low and the high threshold default to 20, and the percent bounds default to the
        // full 0 to 100 range.
        this.lowThreshold = 20;
        this.highThreshold = 20;
        this.longInterval = 18000L;
        this.shortInterval = 7200L;
        this.maxPercent = 100;
        this.minPercent = 0;
        this.lastChangeMillis = 0L;
        this.lastDischargeMillis = 0L;
        this.dischargeTotal = 0L;
        this.chargeTotal = 0L;
        this.lastCheckMillis = 0L;
        this.lastNotifyMillis = 0L;
        this.errorCount = 0;
        this.retryCount = 0;
        this.alarmSet = false;
        this.registered = false;
    }
    /**
     * Raises any value below 60 to 60 and returns the rest unchanged. For example, 45 gives 60, 90
     * gives 90, and any negative input also gives 60.
     */
    public static long clampMinSeconds(long val)
    {
        return val < 60L ? 60L : val;
    }
}

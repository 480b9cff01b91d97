/*
 * Keeps the last three duration and slope values as a sliding window, seeded from the stored
 * averages, with truncated integer averages of each. The averages are saved back to MmkvPrefs only
 * when the duration average lies inside a set range.
 */
package app.battery.estimate;

import app.settings.MmkvPrefs;

import java.util.LinkedList;

public final class DurationHistory
{
    public final LinkedList<Long> durations;
    public final LinkedList<Long> slopes;
    public double avgDuration;
    public double avgSlope;

    /**
     * Fills all three slots with the stored averages (defaults 154405 and −1567), so the first
     * averages equal those stored values.
     */
    public DurationHistory()
    {
        this.durations = new LinkedList<>();
        this.slopes = new LinkedList<>();
        this.avgDuration = MmkvPrefs.mmkv.getFloat("beta0_druation", 154405.0F);
        this.avgSlope = MmkvPrefs.mmkv.getFloat("beta1_slope", -1567.0F);
        this.durations.clear();
        this.slopes.clear();
        for (int i = 0; i < 3; ++i)
        {
            this.durations.add(i, (long)this.avgDuration);
            this.slopes.add(i, (long)this.avgSlope);
        }
    }

    /**
     * Parameters come slope first. Appending and then dropping the oldest keeps both lists at
     * three entries. Durations of 100, 100 and 101 average to 100, because the sum is divided as a
     * long.
     */
    public final void push(double slope, double duration)
    {
        this.durations.add((long)duration);
        this.durations.remove(0);
        this.slopes.add((long)slope);
        this.slopes.remove(0);
        long sumDur = 0L;
        long sumSlope = 0L;
        for (int i = 0; i < 3; ++i)
        {
            sumDur += this.durations.get(i);
            sumSlope += this.slopes.get(i);
        }
        this.avgDuration = (double)(sumDur / 3L);
        this.avgSlope = (double)(sumSlope / 3L);
    }

    public final void persist()
    {
        // Only duration averages strictly between 1800 and 599004 are stored. Values outside that
        // range stay in memory but leave the stored pair unchanged.
        if (this.avgDuration > 1800.0 && this.avgDuration < 599004.0)
        {
            MmkvPrefs.mmkv.putFloat("beta0_druation", (float)this.avgDuration);
            MmkvPrefs.mmkv.putFloat("beta1_slope", (float)this.avgSlope);
        }
    }
}

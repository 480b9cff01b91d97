/*
 * Estimates the remaining battery duration from a smoothed history and feeds new rate samples back
 * into that history. update collects discharge samples into PowerSamples and marks the cache
 * stale. estimateDuration recomputes cachedDuration from DurationHistory only while stale.
 * computeImprovedDuration scales that estimate by an energy gain and stores the extra time in
 * MmkvPrefs. recordSample and updateHistory change the history only when the discharge rate is
 * negative and the charge rate is positive, and history must already be set when they reach it.
 */
package app.battery.estimate;

import app.settings.MmkvPrefs;

public final class BatteryEstimator
{
    public EnergyHistory energyHistory;
    public DurationHistory history;
    public PowerSamples samples;
    public int batteryLevel;
    public int lastLevel;
    public long startTime;
    public long endTime;
    public int cycleCount;
    public int sampleCount;
    public boolean active = true;
    public long cachedDuration;
    public boolean stale = true;

    /**
     * The rates go to push in slope-then-duration order, so dischargeRate becomes the slope and
     * chargeRate the duration. Passing reset also sets the feedback_init flag before the averages
     * are saved.
     */
    public final void recordSample(boolean reset)
    {
        if (this.samples != null)
        {
            if (this.samples.dischargeRate < 0.0 && this.samples.chargeRate > 0.0)
            {
                if (reset)
                {
                    this.history.push(this.samples.dischargeRate, this.samples.chargeRate);
                    MmkvPrefs.mmkv.putBoolean("feedback_init", true);
                } else
                    this.history.push(this.samples.dischargeRate, this.samples.chargeRate);

                this.history.persist();
            }
        }
    }

    public final long estimateDuration(int level)
    {
        if (this.stale)
        {
            if (this.history == null)
                this.history = new DurationHistory();

            // For example, level 40 with an average of 154405 is halved to 77202.5, and 40/100 of
            // that gives 30881. Level 0 always yields 0.
            final double adjusted = PowerSamples.scaleByLevel(level, this.history.avgDuration);
            // The adjusted duration is capped before it is scaled by the battery level
            this.cachedDuration = (long)((adjusted > 342288.0 ? 342288.0 : adjusted) * (double)level / 100.0);
            this.stale = false;
        }
        return this.cachedDuration;
    }

    /**
     * Returns a duration and stores the extra time, floored at 0, under battery_duration_improved.
     * While the stored charging flag reads true (its default), it returns the unimproved base
     * duration. Otherwise it returns the scaled estimate.
     */
    public final long computeImprovedDuration(float energyGain, int level)
    {
        long improvement;
        if (MmkvPrefs.mmkv.getBoolean("key_is_incharging", true))
        {
            // The base duration is the stored average times the stored level percent. With the
            // defaults, 154405 × 50 / 100 truncates to 77202.
            final long duration = (long) ((double) MmkvPrefs.mmkv.getFloat("beta0_druation", 154405.0F) * MmkvPrefs.mmkv.getInt("key_current_battery_volume", 50) / 100.0);
            // The extra time is the gain percent of the base. A gain of 10 gives 84922 − 77202 =
            // 7720, and a negative gain gives a negative diff that is stored as 0.
            final long diff = (long)((float)(100.0F + energyGain) * (float)duration / 100.0F) - duration;
            long clamped = diff;
            if (diff < 0L)
            {
                clamped = 0L;
            }
            MmkvPrefs.mmkv.putLong("battery_duration_improved", clamped);
            improvement = duration;
        }
        else
        {
            long duration = this.estimateDuration(level);
            // A positive gain grows the duration by that percent. A negative gain divides instead,
            // so gain −25 with duration 30000 gives 3000000 / 125 = 24000.
            if (energyGain >= 0.0F)
            {
                improvement = (long)((float)(100.0F + (float)energyGain) * (float)duration / 100.0F);
            }
            else
            {
                improvement = (long)((100.0F * (float)duration) / (100.0F - (float)energyGain));
            }

            final long diff = improvement - duration;
            long clamped = diff;
            if (diff < 0L)
            {
                clamped = 0L;
            }
            MmkvPrefs.mmkv.putLong("battery_duration_improved", clamped);
            // Overwrites the cache with the improved value and marks it stale so the next estimate
            // starts again from the history.
            this.cachedDuration = improvement;
            this.stale = true;
            // Adds the unclamped diff, which may be negative, to the last of the ten energy slots.
            // It is skipped at level 0 or when there is no energy history.
            if (level != 0 && this.energyHistory != null)
            {
                final long current = this.energyHistory.values.get(9);
                this.energyHistory.values.set(9, current + (long)diff);
            }
        }
        return improvement;
    }

    /**
     * Unlike push, this overwrites the newest of the three entries (index 2) instead of shifting
     * the window. It then recomputes both averages and persists them.
     */
    public final void updateHistory()
    {
        if (this.samples != null)
        {
            if (this.samples.dischargeRate < 0.0 && this.samples.chargeRate > 0.0)
            {
                this.history.durations.set(2, (long)this.samples.chargeRate);
                this.history.slopes.set(2, (long)this.samples.dischargeRate);
                long sumDur = 0L;
                long sumSlope = 0L;
                for (int i = 0; i < 3; ++i)
                {
                    sumDur += this.history.durations.get(i);
                    sumSlope += this.history.slopes.get(i);
                }
                // The integer division truncates before conversion, so a sum of 301 gives 100.0.
                this.history.avgDuration = (double)(sumDur / 3L);
                this.history.avgSlope = (double)(sumSlope / 3L);
                this.history.persist();
            }
        }
    }

    /**
     * Takes a new level reading while discharging: a drop adds a sample of the seconds it took
     * since the last rise, and the cached estimate goes stale.
     */
    public final void update(int level)
    {
        long now = System.currentTimeMillis();
        if (this.samples == null)
            this.samples = new PowerSamples();
        // The first call or a rising level restarts the timer. A drop is recorded only while fewer
        // than 1000 samples exist, which keeps addSample inside its arrays. An unchanged level
        // only refreshes the timestamps.
        if (this.startTime == 0L || level > this.lastLevel)
            this.startTime = now;
        else if (level < this.lastLevel && this.samples.count < 1000)
        {
            // startTime is not reset on a drop, so each sample counts the whole seconds since the
            // last rise or the first call, not since the previous drop.
            this.samples.addSample(level, (now - this.startTime) / 1000L);
            ++this.sampleCount;
        }
        this.endTime = now;
        this.lastLevel = level;
        this.batteryLevel = level;
        this.stale = true;
    }
}

package app.battery.estimate;

/**
 * Standby time figures: the total standby time (in seconds) a full battery would last at the
 * stored reference, and the time that the current level leaves.
 */
public final class StandbyStats {
    public long totalTime;
    public long remainingTime;

    public final long getTotalTime() {
        return this.totalTime;
    }

    public final long getRemainingTime() {
        return this.remainingTime;
    }
}

package mars;

/**
 * Posted on EventBuses when the device clock is set (ACTION_TIME_CHANGED), with the offset the
 * change made, so that time-based schedules and the engine's server time are adjusted.
 */
public final class TimeChangedEvent {
	/** Wall-clock time minus elapsed time, after and before the change (ms). */
	public final long newOffset;
	public final long oldOffset;

	public TimeChangedEvent(long oldOffset, long newOffset) {
		this.oldOffset = oldOffset;
		this.newOffset = newOffset;
	}

	/** How far the clock moved (ms); positive when it was set forward. */
	public long delta() {
		return newOffset - oldOffset;
	}
}

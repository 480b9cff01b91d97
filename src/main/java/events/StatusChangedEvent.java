package events;

/**
 * Posted on EventBuses when the device's security status changes.
 */
public final class StatusChangedEvent {
	public final long time = System.currentTimeMillis();
}

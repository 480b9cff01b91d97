package events;

/**
 * Posted on EventBuses when a notification is to be refreshed.
 */
public final class NotifyEvent {
	public final long time = System.currentTimeMillis();
}

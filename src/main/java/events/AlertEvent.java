package events;

/**
 * Posted on EventBuses when an alert is to be shown to the user.
 */
public final class AlertEvent {
	public final long time = System.currentTimeMillis();
}

package events;

/**
 * Posted on EventBuses for an application-wide state change.
 */
public final class AppEvent {
	public final long time = System.currentTimeMillis();
}

package events;

/**
 * Posted on EventBuses when a background service starts or stops.
 */
public final class ServiceEvent {
	public final long time = System.currentTimeMillis();
}

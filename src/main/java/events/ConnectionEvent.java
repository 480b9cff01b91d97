package events;

/**
 * Posted on EventBuses when the network connection changes.
 */
public final class ConnectionEvent {
	public final long time = System.currentTimeMillis();
}

package events;

/**
 * Posted on EventBuses when a message for the user has arrived.
 */
public final class MessageEvent {
	public final long time = System.currentTimeMillis();
}

package events;

/**
 * Posted on EventBuses when the shown state must be read again.
 */
public final class StateUpdatedEvent {
	public final long time = System.currentTimeMillis();
}

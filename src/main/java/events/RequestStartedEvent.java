package events;

/**
 * Posted on EventBuses when a server request has started.
 */
public final class RequestStartedEvent {
	public final long time = System.currentTimeMillis();
}

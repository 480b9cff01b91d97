package events;

/**
 * Posted on EventBuses when a server request has finished.
 */
public final class RequestFinishedEvent {
	public final long time = System.currentTimeMillis();
}

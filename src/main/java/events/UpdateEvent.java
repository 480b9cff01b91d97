package events;

/**
 * Posted on EventBuses when a pattern or app update has finished.
 */
public final class UpdateEvent {
	public final long time = System.currentTimeMillis();
}

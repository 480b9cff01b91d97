package events;

/**
 * Posted on EventBuses when the remote configuration has changed.
 */
public final class ConfigChangedEvent {
	public final long time = System.currentTimeMillis();
}

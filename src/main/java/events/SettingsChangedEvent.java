package events;

/**
 * Posted on EventBuses when a setting changes.
 */
public final class SettingsChangedEvent {
	public final long time = System.currentTimeMillis();
}

package events;

/**
 * Posted on EventBuses when the protection state changes.
 */
public final class ProtectionEvent {
	public final long time = System.currentTimeMillis();
}

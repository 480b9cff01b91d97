package event;

/**
 * Posted when an active remote lock has been released.
 */
public final class LockReleasedEvent {
	public final long time = System.currentTimeMillis();
}

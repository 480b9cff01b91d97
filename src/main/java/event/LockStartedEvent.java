package event;

/**
 * Posted when the remote lock screen has started.
 */
public final class LockStartedEvent {
	public final long time = System.currentTimeMillis();
}

package event;

/**
 * Asks lost-device protection to turn the remote lock off (the lock feature was disabled).
 */
public final class DisableLockEvent {
	public final long time = System.currentTimeMillis();
}

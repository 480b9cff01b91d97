package event;

/**
 * Asks lost-device protection to unlock the device (remote or local unlock).
 */
public final class UnlockRequestEvent {
	public final long time = System.currentTimeMillis();
}

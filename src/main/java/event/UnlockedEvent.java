package event;

/**
 * Posted when the device has been unlocked from the remote lock screen.
 */
public final class UnlockedEvent {
	public final long time = System.currentTimeMillis();
}

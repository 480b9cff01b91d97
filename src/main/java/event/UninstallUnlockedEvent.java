package event;

/**
 * Posted when a lock started by uninstall protection has been unlocked.
 */
public final class UninstallUnlockedEvent {
	public final long time = System.currentTimeMillis();
}

package lock;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The remote lock's state, shared by lost-device protection: whether a lock is in progress,
 * whether uninstall protection started it, and whether it has been unlocked since.
 */
public final class LockState {

	public static volatile boolean isLocking = false;
	public static volatile boolean lockedByUninstall = false;
	public static final AtomicBoolean unlocked = app.flags.ScanFlags.startedFlag; // the lock-phone loop's "can leave"

	private LockState() {
	}
}

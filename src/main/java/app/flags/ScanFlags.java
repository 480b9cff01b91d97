package app.flags;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide mutable flags. Plain booleans give no cross-thread visibility guarantee, unlike
 * startedFlag.
 */
public abstract class ScanFlags {
    public static boolean activeFlag = false;
    public static boolean pendingFlag = false;
    public static boolean doneFlag = false;
    public static boolean initialFlag = true;

    /**
     * Starts true, so it reads as started until something clears it: the lost-device lock clears it
     * (lock.LockState.unlocked, the lock-phone loop's "can leave") and its unlock sets it again; the
     * user-switch receiver sets it when this user goes to the background and clears it when the
     * user comes back.
     */
    public static final AtomicBoolean startedFlag = new AtomicBoolean(true);
}

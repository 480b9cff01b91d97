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
     * Starts false: this user is in the foreground until the user-switch receiver says otherwise
     * (true, it stayed so nothing ever showed the lost-device lock screen). The user-switch receiver
     * sets it when this user goes to the background (booting complete, the lock-phone loop may
     * leave) and clears it when the user comes back. initialFlag is set and cleared the opposite
     * way (an initial scan is needed while the user is in the foreground).
     */
    public static final AtomicBoolean startedFlag = new AtomicBoolean(false);
}

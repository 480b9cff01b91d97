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
     * Starts true, so it reads as started until something clears it.
     */
    public static final AtomicBoolean startedFlag = new AtomicBoolean(true);
}

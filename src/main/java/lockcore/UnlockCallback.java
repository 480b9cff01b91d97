package lockcore;

/**
 * Registered in AppLockCallbacks.selfLockListeners2: for each one, a package whose lock is
 * forgotten is released from the lock overlay.
 */
public interface UnlockCallback {
}

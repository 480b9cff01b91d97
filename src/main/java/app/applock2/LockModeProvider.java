package app.applock2;

/**
 * A listener registered in AppLockCallbacks.resultEvents; its lock mode tells how it reacts to
 * lock-screen results (0: re-checks the foreground app on dismiss, other: unlocks the package).
 */
public interface LockModeProvider {
}

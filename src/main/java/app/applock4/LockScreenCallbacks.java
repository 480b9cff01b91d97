/*
 * Lets a lock screen report that it was unlocked or dismissed.
 */
package app.applock4;

public interface LockScreenCallbacks {
    void onUnlock();

    void onDismiss();
}

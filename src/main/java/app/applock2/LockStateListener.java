/*
 * Callback contract for a lock state change of one package and activity, with a flag telling
 * whether it is a self lock.
 */
package app.applock2;

public interface LockStateListener {
    void onLockStateChanged(boolean isLocked, boolean isSelfLock, String pkgName, String activityName);
}

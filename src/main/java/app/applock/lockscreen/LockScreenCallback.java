/*
 * Declares one no-argument callback, onCompleted, for implementers to react to.
 */
package app.applock.lockscreen;

public interface LockScreenCallback {
    void onCompleted();
}

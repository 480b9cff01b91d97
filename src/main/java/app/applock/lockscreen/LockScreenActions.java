/*
 * Lists the callbacks a lock screen exposes for its lifecycle, results and fingerprint toggle.
 */
package app.applock.lockscreen;

public interface LockScreenActions {
    void onCancel();
    void onHidden();
    void onPatternFailed();
    void onShown();
    void onUnlocked();
    void reset();

    void setFingerprintEnabled(boolean enabled);
}

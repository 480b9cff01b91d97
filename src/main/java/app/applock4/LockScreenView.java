/*
 * Describes a lock screen view that can be cleared, exposes its root View, and shows, hides or
 * toggles its fingerprint view.
 */
package app.applock4;

import android.view.View;

public interface LockScreenView {
    void clear();

    View getView();

    void showFingerprint();

    void hideFingerprint();

    FingerprintView getFingerprintView();

    void setFingerprintVisible(boolean visible);
}

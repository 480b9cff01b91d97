/*
 * Adapts the platform fingerprint callback onto a NotificationHelper. Error and help events pass
 * through with their code and message unchanged. The other two events are forwarded to the helper
 * methods shown in the overrides below.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import app.constants.ShortcutActionListener;
import fingerprintauth.NotificationHelper;

public final class AuthCallback extends FingerprintManager.AuthenticationCallback {
    public final NotificationHelper callback;

    public AuthCallback(NotificationHelper callback) {
        this.callback = callback;
    }

    @Override
    public final void onAuthenticationError(int k, CharSequence ch) {
        this.callback.onAuthenticationError(k, ch);
    }

    @Override
    public final void onAuthenticationHelp(int k, CharSequence ch) {
        this.callback.onAuthenticationHelp(k, ch);
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // On success the result's crypto object is wrapped by FingerprintHelper.wrapCryptoObject
        // and passed, inside a ShortcutActionListener with 6, to the helper's
        // onAuthenticationFailed method. The wrapper is null when the result has no crypto object
        // or that object holds no cipher, signature or MAC.
        this.callback.onAuthenticationFailed(new ShortcutActionListener(FingerprintHelper.wrapCryptoObject(FingerprintHelper.getCryptoObject2(result)), 6));
    }

    @Override
    public final void onAuthenticationFailed() {
        // When the platform reports a finger it did not recognise, this calls the helper's
        // onAuthenticationSucceeded with no arguments.
        this.callback.onAuthenticationSucceeded();
    }
}

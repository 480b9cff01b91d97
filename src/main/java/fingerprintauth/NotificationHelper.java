package fingerprintauth;

import app.constants.ShortcutActionListener;

/**
 * Callbacks of one fingerprint authentication, under the names the app lock's helper gives them.
 * FingerprintManagerWrapper forwards the platform's events to them.
 */
public abstract class NotificationHelper {

    /** The fingerprint matched. */
    public abstract void onAuthenticationSucceeded();

    /** The authentication stopped for good with the given error. */
    public abstract void onAuthenticationError(int errorCode, CharSequence errString);

    /** A finger was read; result carries the crypto object of the attempt, if any. */
    public abstract void onAuthenticationFailed(ShortcutActionListener result);

    /** A recoverable problem, such as a finger moved too fast. */
    public abstract void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
}

package fingerprintauth;

import app.constants.ShortcutActionListener;

/**
 * Callbacks of one fingerprint authentication of the app lock, as fingerprint.AuthCallback hands
 * the platform's events to them. The names are the ones the app lock's helper gives them; they do
 * not follow the platform's: a matching finger arrives at onAuthenticationFailed(result) with the
 * attempt's crypto object, a finger that did not match at onAuthenticationSucceeded().
 */
public abstract class NotificationHelper {

    /** A finger was read and did not match; listening goes on. */
    public abstract void onAuthenticationSucceeded();

    /** The authentication stopped for good with the given error. */
    public abstract void onAuthenticationError(int errorCode, CharSequence errString);

    /** A finger matched; result carries the crypto object of the attempt. */
    public abstract void onAuthenticationFailed(ShortcutActionListener result);

    /** A recoverable problem, such as a finger moved too fast. */
    public abstract void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
}

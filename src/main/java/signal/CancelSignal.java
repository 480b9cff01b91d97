package signal;

/**
 * The signal made for each new fingerprint attempt of the app lock, with the two platform helpers
 * the authentication uses.
 */
public final class CancelSignal extends CancellationSignal {
    public CancelSignal() {
    }

    /** A new platform signal. */
    public static android.os.CancellationSignal create() {
        return new android.os.CancellationSignal();
    }

    /** Cancels a platform signal. */
    public static void cancel(android.os.CancellationSignal signal) {
        signal.cancel();
    }
}

package signal;

/**
 * Cancels one running fingerprint authentication; it carries the platform's
 * android.os.CancellationSignal that the authentication was started with.
 */
public class CancellationSignal {
    public final android.os.CancellationSignal platformSignal = new android.os.CancellationSignal();

    public void cancel() {
        platformSignal.cancel();
    }

    public boolean isCanceled() {
        return platformSignal.isCanceled();
    }
}

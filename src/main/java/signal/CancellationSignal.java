package signal;

/**
 * Cancels one running fingerprint authentication. The platform's android.os.CancellationSignal it
 * stands for is made when the authentication starts (platformSignal); a cancel that came before
 * is passed on to it then.
 */
public class CancellationSignal {
    public boolean canceled;
    public android.os.CancellationSignal platformSignal;

    public void cancel() {
        android.os.CancellationSignal platform;
        synchronized (this) {
            if (canceled) {
                return;
            }
            canceled = true;
            platform = platformSignal;
        }
        if (platform != null) {
            platform.cancel();
        }
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }
}

package signal;

/**
 * The signal made for each new fingerprint attempt of the app lock.
 */
public final class CancelSignal extends CancellationSignal {
    public CancelSignal() {
    }
}

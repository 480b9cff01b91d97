package app.applock.lockscreen;

/**
 * Delayed task posted after a fingerprint lockout: mode 0 takes fingerprint input on the lock
 * screen again.
 */
public final class FeaturesPagerAdapter implements Runnable {
    public final LockChecker lockChecker;
    public final int mode;

    public FeaturesPagerAdapter(LockChecker lockChecker, int mode) {
        this.lockChecker = lockChecker;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (this.mode == 0) {
            this.lockChecker.callback.setActive(true);
        }
    }
}

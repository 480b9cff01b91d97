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

    private static app.trust.TrustDao trustDao;

    /** The pay guard's trusted-app store, opened once per process. */
    public static synchronized app.trust.TrustDao getTrustDao(android.content.Context context) {
        if (trustDao == null) {
            trustDao = new app.trust.TrustDao(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return trustDao;
    }
}

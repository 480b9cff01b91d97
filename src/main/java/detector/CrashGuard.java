package detector;

/**
 * Keeps the phishing detection from running again and again into the same failure: each crash of
 * the detection is counted, and once {@link #MAX_CRASHES} have happened within
 * {@link #WINDOW_MILLIS} detection is refused until the window has passed.
 */
public final class CrashGuard {
    public static final int MAX_CRASHES = 3;
    public static final long WINDOW_MILLIS = 24L * 60 * 60 * 1000;

    private static int crashCount = 0;
    private static long windowStart = 0L;
    private static String lastCrash = "";

    private CrashGuard() {}

    /** False while the crash limit of the current window is reached. */
    public static synchronized boolean canRun() {
        expireWindow();
        return crashCount < MAX_CRASHES;
    }

    public static synchronized void recordCrash(Throwable throwable) {
        expireWindow();
        if (crashCount == 0) {
            windowStart = System.currentTimeMillis();
        }
        crashCount++;
        lastCrash = throwable != null ? throwable.getClass().getName() : "";
    }

    public static synchronized int getCrashCount() {
        expireWindow();
        return crashCount;
    }

    public static synchronized String getLastCrash() {
        return lastCrash;
    }

    private static void expireWindow() {
        if (crashCount > 0 && System.currentTimeMillis() - windowStart >= WINDOW_MILLIS) {
            crashCount = 0;
            windowStart = 0L;
        }
    }
}

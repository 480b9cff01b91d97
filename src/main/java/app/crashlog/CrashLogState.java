package app.crashlog;

/**
 * Whether crash logs are still to be collected in this process; cleared once a collection starts,
 * so a crash during collection does not start another one.
 */
public final class CrashLogState {
    public static volatile boolean enabled = true;

    private CrashLogState() {
    }
}

package jalnobex;

/**
 * Event posted (on both app buses) by the service that keeps the app's monitors alive: whoever
 * runs a monitor (app lock, usage watch) checks that it is still running and restarts it if not.
 */
public final class EnsureMonitorTask {

    /** When the check was asked for. */
    public final long time;

    public EnsureMonitorTask() {
        this.time = System.currentTimeMillis();
    }
}

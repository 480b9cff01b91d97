package app.events;

/**
 * Event posted when a network job starts to run (and when a package is installed): its subscribers
 * start a telemetry session if none is running.
 */
public final class UpdateTask {
    public final long time;

    public UpdateTask() {
        this.time = System.currentTimeMillis();
    }
}

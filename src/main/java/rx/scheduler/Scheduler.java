/*
 * Base for schedulers that give each direct task a new Worker and return the task's wrapper, whose
 * dispose releases that worker.
 */
package rx.scheduler;

import app.pagerindicator.BackgroundTask;
import disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    /**
     * False unless the system property equals true, ignoring case. Worker.now uses it to choose
     * which clock to read.
     */
    public static final boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

    static {
        // Reads the drift tolerance setting; the result is not kept.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker createWorker();

    public Disposable scheduleDirect(BackgroundTask run) {
        return scheduleDirect(run, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDirect(BackgroundTask run, TimeUnit unit) {
        Worker worker = createWorker();
        ScheduledRunnable t = new ScheduledRunnable(run, worker);
        worker.schedule(t, unit);
        return t;
    }
}

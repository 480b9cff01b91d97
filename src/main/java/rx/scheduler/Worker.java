/*
 * Base for disposable workers that run Runnables, with a shared clock helper.
 */
package rx.scheduler;

import disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Worker implements Disposable {
    public abstract Disposable schedule(Runnable runnable, TimeUnit timeUnit);

    /**
     * Reads System.nanoTime when Scheduler.useNanoTime is set, otherwise currentTimeMillis, then
     * converts with truncation. For example, a 1999 ms reading asked for in SECONDS gives 1.
     */
    public static long now(TimeUnit unit) {
        long j;
        TimeUnit timeUnit;
        if (Scheduler.useNanoTime) {
            j = System.nanoTime();
            timeUnit = TimeUnit.NANOSECONDS;
        } else {
            j = System.currentTimeMillis();
            timeUnit = TimeUnit.MILLISECONDS;
        }
        return unit.convert(j, timeUnit);
    }

    public void scheduleImmediately(Runnable v) {
        schedule(v, TimeUnit.NANOSECONDS);
    }
}

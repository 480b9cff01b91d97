package app.scheduler;

/**
 * The worker a delayed task belongs to: a DelayedTask built for a worker sleeps until its deadline
 * on the worker's clock, then runs its payload. The worker holds no state of its own.
 */
public final class SchedulerWorker {
    public SchedulerWorker() {}
}

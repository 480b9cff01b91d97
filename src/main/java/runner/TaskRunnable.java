package runner;

import task.FeatureTask;

/** Runs a task on the thread it is started on; kind 10 hands a FeatureTask to the remote wipe (app.task2.TaskRunner 10). */
public final class TaskRunnable implements Runnable {
    private final Object task;
    private final int kind;

    public TaskRunnable(Object task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            new app.task2.TaskRunner(new app.wipe.WipePolicy(((FeatureTask) task).enabled), 10).run();
        } else if (task instanceof Runnable) {
            ((Runnable) task).run();
        }
    }
}

package runner;

import task.FeatureTask;

/** Runs a task on the thread it is started on; kind 10 runs a FeatureTask. */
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
            ((FeatureTask) task).execute();
        } else if (task instanceof Runnable) {
            ((Runnable) task).run();
        }
    }
}

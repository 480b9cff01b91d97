package tasks;

/**
 * What the "send or delete the cached crash reports" step (app.background.MultiCallable kinds 2
 * and 4) works on: the crash controller, and the task that must succeed before reports are sent.
 */
public final class CrashContext {
    public final Object controller;
    public final Object task;

    public CrashContext(Object controller, Object task) {
        this.controller = controller;
        this.task = task;
    }
}

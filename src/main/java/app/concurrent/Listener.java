package app.concurrent;

import java.util.concurrent.Executor;

/** A listener of a pending result: its task runs on its executor once the result is set; next links the list. */
public final class Listener {
    public final Runnable task;
    public final Executor executor;
    public Listener next;

    public Listener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}

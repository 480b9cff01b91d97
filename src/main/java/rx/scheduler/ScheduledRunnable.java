/*
 * Wraps one action together with the worker that runs it, so finishing the action, whether
 * normally or by exception, disposes that worker. run sets runner before the action and clears it
 * only after dispose, because dispose reads it.
 */
package rx.scheduler;

import app.pagerindicator.BackgroundTask;
import disposables.Disposable;
import workers.ExecutorWorker;

public final class ScheduledRunnable implements Disposable, Runnable {
    public final Runnable action;
    /**
     * Set only while run is executing; dispose compares it with the current thread.
     */
    public Thread runner;
    public final Worker worker;

    @Override
    public final void dispose() {
        // Disposed from its own run, an executor worker only shuts its executor down.
        if (this.runner == Thread.currentThread() && (this.worker instanceof ExecutorWorker)) {
            ExecutorWorker executorWorker = (ExecutorWorker) this.worker;
            if (!executorWorker.disposed) {
                executorWorker.disposed = true;
                executorWorker.executor.shutdown();
            }
        } else {
            this.worker.dispose();
        }
    }

    public ScheduledRunnable(BackgroundTask task, Worker w) {
        this.action = task;
        this.worker = w;
    }

    @Override
    public final void run() {
        this.runner = Thread.currentThread();
        try {
            this.action.run();
        } finally {
            // Runs even when the action throws, so the worker is still released.
            dispose();
            this.runner = null;
        }
    }
}

/*
 * A Runnable that endlessly moves tasks from one of TaskExecutorHub's blocking queues to an
 * executor. Mode 0 takes from postScanTasksQueue and hands each task to the hub's single-thread
 * executor. Any other mode takes from scanTasksQueue and hands each task to the hub's
 * ThreadPoolExecutor, but instead polls every 500 ms while the hub's running flag is true. Each
 * task taken is kept in the runnable field and read back through getRunnable for the submit.
 */
package app.scan4;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class QueueWorker implements Runnable {
    public final int mode;
    public final TaskExecutorHub owner;
    /**
     * Written by run on the worker's thread just before each submit.
     */
    public Runnable runnable;

    public final Runnable getRunnable() {
        // Both branches return the same field, so mode does not change the result.
        switch (this.mode) {
            case 0:
                return this.runnable;
            default:
                return this.runnable;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 feeds post-scan tasks to the single-thread executor
                while (true) {
                    try {
                        Object obj = this.owner.postScanTasksQueue.take();
                        Runnable runnable = (Runnable) obj;
                        switch (this.mode) {
                            case 0:
                                this.runnable = runnable;
                                break;
                            default:
                                this.runnable = runnable;
                                break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Executor executor = this.owner.fixedThreadPool;
                    // A single-thread executor runs post-scan tasks one at a time, in the order
                    // they were taken.
                    executor.execute(getRunnable());
                }
            // Reached only for modes other than 0, because the mode-0 loop has no exit.
            default:
                // Other modes feed scan tasks to the pool, waiting while the flag is set
                while (true) {
                    // The flag is checked only before each take, so a take that is already blocked
                    // is not stopped when the flag turns true.
                    if (this.owner.running.get()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // The InterruptedException leaves run unwrapped and ends this worker's
                            // loop.
                            throw rethrow(e);
                        }
                    } else {
                        try {
                            Object obj = this.owner.scanTasksQueue.take();
                            Runnable runnable = (Runnable) obj;
                            switch (this.mode) {
                                case 0:
                                    this.runnable = runnable;
                                    break;
                                default:
                                    this.runnable = runnable;
                                    break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        ThreadPoolExecutor threadPoolExecutor = this.owner.threadPoolExecutor;
                        // If the pool rejects the task, RejectedTaskHandler puts it back on
                        // scanTasksQueue and this loop takes it again.
                        threadPoolExecutor.execute(getRunnable());
                    }
                }
        }
    }

    public QueueWorker(TaskExecutorHub owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw rethrow(e), so the compiler sees
        // that branch end. The cast to T is erased and checks nothing.
        throw (T) thrown;
    }
}

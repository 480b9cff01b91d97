/*
 * Handles tasks that the hub's ThreadPoolExecutor refuses by putting them back on the hub's
 * unbounded scanTasksQueue, where the scan-mode QueueWorker takes them again.
 */
package app.scan4;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler {
    public final TaskExecutorHub owner;

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        TaskExecutorHub taskExecutorHub = this.owner;
        if (runnable != null) {
            try {
                // Rejected work goes back to the scan queue to be picked up again
                taskExecutorHub.scanTasksQueue.put(runnable);
            } catch (InterruptedException e) {
                // If the put is interrupted, the trace is printed and the task is dropped.
                e.printStackTrace();
            }
        }
    }

    public RejectedTaskHandler(TaskExecutorHub owner) {
        this.owner = owner;
    }
}

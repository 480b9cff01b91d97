/*
 * Owns the scan and post-scan queues, the running flag and two executors, and starts one
 * QueueWorker of each mode on its pool. Scan tasks feed the pool, post-scan tasks feed a
 * single-thread executor, and rejected tasks return to scanTasksQueue.
 */
package app.scan4;

import app.core.ServiceProvider;
import app.coroutine.AppScope;
import lazy.LazyValue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskExecutorHub {
    public static final LazyValue LOGGER = AppScope.lazy(ServiceProvider.NETWORK_CLIENT_PROVIDER);
    /** The one hub of the process, made on first use. */
    public static final LazyValue instanceLazy = new LazyValue(TaskExecutorHub::new);
    public static final LazyValue lazyInstance = instanceLazy;
    public final LinkedBlockingQueue postScanTasksQueue;
    public final ThreadPoolExecutor threadPoolExecutor;
    public final ExecutorService fixedThreadPool;
    public final AtomicBoolean running;
    public final LinkedBlockingQueue scanTasksQueue;

    public TaskExecutorHub() {
        this.postScanTasksQueue = new LinkedBlockingQueue();
        this.scanTasksQueue = new LinkedBlockingQueue();
        this.running = new AtomicBoolean(false);

        QueueWorker scanWorker = new QueueWorker(this, 1);
        QueueWorker postScanWorker = new QueueWorker(this, 0);

        // Core 5, max 9, queue 3: with both workers holding two threads, 7 tasks run and 3 wait,
        // so an 11th is rejected and requeued. The keep-alive of 1,200,000 microseconds is 1.2
        // seconds.
        ThreadPoolExecutor thr = this.threadPoolExecutor = new ThreadPoolExecutor(5, 9, 20 * 60 * 1000L,
            TimeUnit.MICROSECONDS, new ArrayBlockingQueue(3), new RejectedTaskHandler(this));

        // The workers start only after this assignment because the post-scan worker reads
        // fixedThreadPool when it runs.
        ExecutorService single = Executors.newSingleThreadExecutor();
        this.fixedThreadPool = single;
        
        // Both queue workers run on the pool itself
        thr.execute(scanWorker);
        thr.execute(postScanWorker);
    }
}

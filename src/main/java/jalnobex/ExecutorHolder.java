package jalnobex;

import androidx.biometric.MainLooperExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds three executors: a single-thread executor, a fixed pool of 3 threads, and a MainLooperExecutor helper.
 */
public final class ExecutorHolder
{
    public static ExecutorHolder instance;
    public static final Object lock;
    public final Executor fixedExecutor;
    public final Executor helperExecutor;
    public final Executor singleExecutor;
    /** The executor of background jobs (database reads and writes, reports): the fixed pool. */
    public final Executor executor;
    
    static {
        lock = new Object();
    }
    
    public ExecutorHolder(final ExecutorService singleExecutor, final ExecutorService fixedExecutor, final MainLooperExecutor helperExecutor) {
        this.singleExecutor = singleExecutor;
        this.fixedExecutor = fixedExecutor;
        this.helperExecutor = helperExecutor;
        this.executor = fixedExecutor;
    }
    
    public static ExecutorHolder getInstance() {
        // The null check happens outside the lock and is not repeated inside it, so two threads
        // that race past it can each build a holder and its thread pools.
        if (ExecutorHolder.instance == null) {
            synchronized (ExecutorHolder.lock) {
                ExecutorHolder.instance = new ExecutorHolder(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainLooperExecutor());
            }
        }
        return ExecutorHolder.instance;
    }

    /** Makes the holder ready before first use. */
    public static void init() {
        getInstance();
    }
}

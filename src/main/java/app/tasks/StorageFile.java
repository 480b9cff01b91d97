/*
 * Wraps a ThreadPoolExecutor behind the ExecutorService interface and passes every submission,
 * bulk invocation, shutdown and status call straight to it. It keeps no queue or per-instance
 * state of its own, so callers see exactly the pool's behaviour, including its rejection and
 * shutdown rules. toString reports the pool's own description. Two static fields hold shared
 * values: a volatile counter and a ten-second timeout in milliseconds.
 */
package app.tasks;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class StorageFile implements ExecutorService {

    public final ExecutorService delegate;
    /**
     * Volatile makes writes visible across threads but does not make read-modify-write updates
     * atomic.
     */
    public static volatile int counter;
    public static final long TIMEOUT_MS;

    static {
        // Ten seconds converted once at class load, giving 10000 milliseconds.
        TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10L);
    }

    public StorageFile(final ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    public void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return this.delegate.submit(runnable);
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return this.delegate.submit(callable);
    }

    public <T> Future<T> submit(Runnable runnable, T result) {
        return this.delegate.submit(runnable, result);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        return this.delegate.invokeAll(collection);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.invokeAll(collection, timeout, timeUnit);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
        // The result comes from whichever callable the pool reports as first completing
        // successfully; the cast only restores the generic type.
        return (T) this.delegate.invokeAny(collection);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return (T) this.delegate.invokeAny(collection, timeout, timeUnit);
    }

    public boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, timeUnit);
    }

    public boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    public boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Returns the tasks the pool never started; tasks already running are left to the pool's
        // interruption handling.
        return delegate.shutdownNow();
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public String toString(){
        return delegate.toString();
    }
}

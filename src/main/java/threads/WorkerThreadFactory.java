package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the network service's worker threads "NetworkJob #n" and runs them in the background.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "NetworkJob #" + count.getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}

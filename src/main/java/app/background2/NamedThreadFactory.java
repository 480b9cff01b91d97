package app.background2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public int threadCount;
    public final Object delegate;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                // Every kind 0 thread gets the same name and the value 10, because threadCount is
                // not incremented here.
                // The thread lowers itself to that priority before running the task.
                final int priority = this.threadCount;
                return new Thread(() -> {
                    android.os.Process.setThreadPriority(priority);
                    runnable.run();
                }, (String) this.delegate);
            default:
                Thread newThread = Executors.defaultThreadFactory().newThread(runnable);
                // Kind 1 numbers its threads from 0 upward: -thread-0, -thread-1, and so on.
                newThread.setName("WorkManager-WorkTimer-thread-" + this.threadCount);
                this.threadCount++;
                return newThread;
        }
    }

    public NamedThreadFactory(Object timerScheduler) {
        this.kind = 1;
        this.delegate = timerScheduler;
        this.threadCount = 0;
    }

    /**
     * Kind 0 is the font loader's factory.
     */
    public NamedThreadFactory() {
        this.kind = 0;
        this.delegate = "fonts-androidx";
        this.threadCount = 10;
    }
}

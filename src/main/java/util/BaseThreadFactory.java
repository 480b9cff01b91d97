package util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * The plain thread factory under the named executors' factories (NamedThreadFactory): each thread
 * it makes lowers its own scheduling priority to background (niceness 9, as ScanThread does in
 * mode 0) before running the given Runnable.
 */
public final class BaseThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable) {
            @Override
            public void run() {
                Process.setThreadPriority(9);
                super.run();
            }
        };
    }
}

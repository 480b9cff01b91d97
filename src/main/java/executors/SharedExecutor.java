package executors;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** One scheduled executor shared by the components that need background work (daemon threads). */
public final class SharedExecutor {
    public static final ScheduledExecutorService INSTANCE = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "shared-executor");
        thread.setDaemon(true);
        return thread;
    });

    private SharedExecutor() {
    }
}

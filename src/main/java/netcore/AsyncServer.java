package netcore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network worker: posted tasks run one after another on its own thread.
 */
public final class AsyncServer {
    private static AsyncServer defaultServer;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AsyncServer");
        t.setDaemon(true);
        return t;
    });

    public static synchronized AsyncServer getDefault() {
        if (defaultServer == null) {
            defaultServer = new AsyncServer();
        }
        return defaultServer;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}

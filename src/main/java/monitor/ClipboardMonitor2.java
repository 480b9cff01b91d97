package monitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single worker thread of the fraud (SymeNix) guard: checks of copied text and messages run
 * on it one after another. MainService.initSymeNixGuard starts it once.
 */
public final class ClipboardMonitor2 {

	private static ExecutorService executor;

	private ClipboardMonitor2() {
	}

	public static synchronized ExecutorService ensureExecutorStarted() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "symenix-guard");
				t.setDaemon(true);
				return t;
			});
		}
		return executor;
	}

	public static void execute(Runnable task) {
		ensureExecutorStarted().execute(task);
	}

	public static synchronized void shutdown() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}
}

package androidx.biometric;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The program's main-thread executor: each task runs on the main thread.
 */
public final class MainLooperExecutor implements Executor
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MainLooperExecutor() {
	}

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}

package androidx.biometric;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The program's main-thread executor: each task runs on the main thread.
 */
public final class o_2 implements Executor
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	public o_2() {
	}

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}

package mars;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared executors: one thread for disk work, a pool for network work, the main thread. */
public final class AppExecutors {

	private static volatile AppExecutors sInstance;

	public final ExecutorService diskIO;
	public final ExecutorService networkIO;
	public final Executor mainThread;

	private AppExecutors() {
		diskIO = Executors.newSingleThreadExecutor();
		networkIO = Executors.newFixedThreadPool(3);
		final Handler handler = new Handler(Looper.getMainLooper());
		mainThread = handler::post;
	}

	public static AppExecutors getInstance() {
		if (sInstance == null) {
			synchronized (AppExecutors.class) {
				if (sInstance == null) {
					sInstance = new AppExecutors();
				}
			}
		}
		return sInstance;
	}
}

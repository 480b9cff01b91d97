package timer;

import android.os.CountDownTimer;

/**
 * Runs one countdown at a time (started through exoplayer's audio MillisTasks task, mode 2): while one
 * runs, another start is ignored. The listener hears each second left and the end.
 */
public class CountdownController {

	public interface Listener {
		void onTick(long millisLeft);

		void onFinish();
	}

	public final Object lock = new Object();
	public boolean running = false;
	public CountDownTimer timer;
	public Listener listener;

	public CountdownController() {
	}

	public CountdownController(Listener listener) {
		this.listener = listener;
	}

	public void onTick(long millisLeft) {
		Listener l = listener;
		if (l != null) {
			l.onTick(millisLeft);
		}
	}

	/** The countdown ended: a new one may start. */
	public void onFinish() {
		synchronized (lock) {
			running = false;
		}
		timer = null;
		Listener l = listener;
		if (l != null) {
			l.onFinish();
		}
	}

	/** Stops the running countdown without telling the listener that it finished. */
	public void cancel() {
		CountDownTimer t = timer;
		if (t != null) {
			t.cancel();
			timer = null;
		}
		synchronized (lock) {
			running = false;
		}
	}
}

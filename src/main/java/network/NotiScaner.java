package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide watcher of network connectivity: screens add a Listener to listeners while
 * they are started and remove it when stopped; each listener hears, on the main thread, when the
 * device goes on or off line.
 */
public final class NotiScaner {
	private static final String TAG = "NotiScaner";

	/** Told when connectivity changes; connected is the new state. */
	public interface Listener {
		void onConnectivityChanged(boolean connected);
	}

	public static NotiScaner instance;

	public final Context context;
	public final List<Listener> listeners = new ArrayList<>();
	public boolean connected;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public NotiScaner(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		connected = cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
		if (cm != null) {
			try {
				cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
					@Override
					public void onAvailable(Network network) {
						update(true);
					}

					@Override
					public void onLost(Network network) {
						update(false);
					}
				});
			} catch (RuntimeException e) {
				Log.w(TAG, "cannot watch the network", e);
			}
		}
	}

	public void update(final boolean nowConnected) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (connected == nowConnected) {
					return;
				}
				connected = nowConnected;
				for (Listener listener : new ArrayList<>(listeners)) {
					listener.onConnectivityChanged(nowConnected);
				}
			}
		});
	}
}

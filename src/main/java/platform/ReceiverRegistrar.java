package platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers a receiver for system broadcasts (package added or removed): from API 33 on with the
 * exported flag that such broadcasts need.
 */
public final class ReceiverRegistrar {

	private ReceiverRegistrar() {
	}

	public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		}
		return context.registerReceiver(receiver, filter);
	}
}

package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Registers receivers of the app's own (local) broadcasts; a null receiver is ignored. */
public final class ReceiverUtils {
    private ReceiverUtils() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}

/*
 * Initializes every ReferralFlags instance under the shared lock when a broadcast arrives, then
 * unregisters itself so later broadcasts are not handled.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class AppReceiver extends BroadcastReceiver {
    public static final AtomicReference instanceRef = new AtomicReference();
    public final Context context;

    public AppReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (ReferralFlags.LOCK) {
            for (ReferralFlags firebaseApp : ReferralFlags.INSTANCES.values()) {
                firebaseApp.initialize();
            }
        }
        // Uses the context stored at construction, not the one passed in, so that context must be
        // the one the receiver was registered on.
        this.context.unregisterReceiver(this);
    }
}

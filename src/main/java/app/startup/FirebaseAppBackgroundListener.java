/*
 * Relays background and foreground changes from BackgroundDetector to each ReferralFlags instance
 * whose backgroundNotificationsEnabled flag is set. Under the shared lock, it walks each such
 * instance's listener list and takes the app from each PageEvent. A move to the foreground calls
 * onForeground on that app's service registry. A move to the background only calls getClass, which
 * throws if the app is null.
 */
package app.startup;

import android.util.Log;

import app.util.ServiceRegistry;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class FirebaseAppBackgroundListener implements BackgroundDetector.BackgroundStateChangeListener {
    public static final AtomicReference instanceRef = new AtomicReference();

    @Override
    public final void onBackgroundStateChanged(boolean inBackground) {
        synchronized (ReferralFlags.LOCK) {
            // Iterates a copy of the map's values, so the loop never walks the live map while
            // listeners run.
            ArrayList arrayList = new ArrayList(ReferralFlags.INSTANCES.values());
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                ReferralFlags firebaseApp = (ReferralFlags)iterator.next();
                if (!firebaseApp.backgroundNotificationsEnabled.get()) continue;
                Log.d("FirebaseApp", "Notifying background state change listeners.");
                Iterator listeners = ((CopyOnWriteArrayList)firebaseApp.backgroundListeners).iterator();
                while (listeners.hasNext()) {
                    ReferralFlags listenerApp = ((PageEvent)listeners.next()).app;
                    if (inBackground) {
                        listenerApp.getClass();
                        continue;
                    }
                    ((ServiceRegistry)listenerApp.registryProvider.get()).onForeground();
                }
            }
            return;
        }
    }
}

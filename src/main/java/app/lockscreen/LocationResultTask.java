package app.lockscreen;

import android.location.Location;
import android.os.PowerManager;

import app.core2.TmmsLogger2;
import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.coroutine.ActivateEvent;
import app.common2.LocationReport;

import session.AppSession;

/**
 * Receives the fetcher's result, publishes it as a LocationReport and releases the wake lock held
 * for the lookup.
 */
public final class LocationResultTask extends ActivateEvent {
    public final String transactionId;

    public final String triggerEvent;
    public final PowerManager.WakeLock wakeLock;

    @Override
    public final void onLocationUpdate(Location location, boolean p) {
        Location event = location;
        String provider = location.getProvider();
        TmmsLogger2.debugTagged("GetLocation", "location provider: " + provider);
        // The flag is "1" only for the "gps" provider; network, last-known and
        // EMPTY_LOCATION_PROVIDER results report "0".
        String useGps = provider.equals("gps") ? "1" : "0";
        String triggerEvent2 = this.triggerEvent;
        String transactionId2 = this.transactionId;
        com.google.gson.internal.bind.RuntimeHelpers.j(triggerEvent2, "triggerEvent");
        com.google.gson.internal.bind.RuntimeHelpers.j(transactionId2, "transactionID");
        // The same report goes out twice: once on the event bus and once through the background
        // runner.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new LocationReport(event, useGps, triggerEvent2, transactionId2, p));
        BackgroundRunner.launchIo(AppSession.backgroundRunner(), new LocationReport(event, useGps, triggerEvent2, transactionId2, p));
        // The outer check avoids locking when the lock is already free. The inner check, made
        // under the lock, stops two callbacks from both releasing it.
        if (this.wakeLock.isHeld()) {
            synchronized (this.wakeLock) {
                if (this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
            }
        }
    }

    public LocationResultTask(String string, String string2, PowerManager.WakeLock wakeLock2) {
        this.triggerEvent = string;
        this.transactionId = string2;
        this.wakeLock = wakeLock2;
    }
}

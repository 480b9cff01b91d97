/*
 * Measures how much network traffic this app's UID sent and received between calls at least 12
 * hours apart, and returns it as a TrafficData in megabytes and seconds. State persists in the
 * traffic_recording MMKV store under three keys: the last record time and the last tx and rx byte
 * counters. The first eligible calls only seed those keys and return null. Later calls subtract
 * the saved counters from the current ones and advance all three keys. Any Throwable is caught and
 * yields null.
 */
package app.traffic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import app.core2.AppGlobals;
import app.core2.AppLogger;

import com.tencent.mmkv.MMKV;

public abstract class TrafficRecorder {

    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.x("traffic_recording");
        com.google.gson.internal.bind.RuntimeHelpers.g(mmkv);
        store = mmkv;
    }

    public static final TrafficData recordTraffic() {
        try {
            int uid = 0;

            MMKV mmkv = store;
            TrafficData trafficData = null;

            // A zero timestamp means nothing has been saved yet: the current time goes into that
            // key, null is returned, and the first 12-hour window begins.
            if (mmkv.g(0L, "last_record_timestamp") == 0L) {
                mmkv.p(System.currentTimeMillis(), "last_record_timestamp");
                return null;
            }

            // records at most once every 12 hours
            if ((System.currentTimeMillis() - mmkv.g(0L, "last_record_timestamp") < 12 * 60 * 60 * 1000) == true)
            {
                // 12*60*60*1000 is 43,200,000 ms, so a call made 11 hours after the last record
                // ends here and changes nothing.
                return null;
            }

            String packageName = null;

            Context context = AppGlobals.appContext;

            com.google.gson.internal.bind.RuntimeHelpers.g(context);
            packageName = context.getPackageName();
            com.google.gson.internal.bind.RuntimeHelpers.i(packageName, "packageName");
            long uidRx = -1L;
            long uidTx = -1L;

            Context context2 = AppGlobals.appContext;
            com.google.gson.internal.bind.RuntimeHelpers.g(context2);
            try {
                // If the lookup throws, uid stays 0 and the rx counter stays at -1.
                uid = context2.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).uid;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only UIDs above 10000 are queried; otherwise the counter stays at -1 and the
            // positive-counter check below fails.
            if (uid > 10000) {

                uidRx = TrafficStats.getUidRxBytes(uid);
            }

            Context context3 = AppGlobals.appContext;
            com.google.gson.internal.bind.RuntimeHelpers.g(context3);
            try {
                // The UID is looked up again for tx. A failure here resets uid to 0, so the value
                // from the rx lookup is not reused.
                uid = context3.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).uid;
            } catch (Exception e) {
                e.printStackTrace();
                uid = 0;
            }

            if (uid > 10000) {
                uidTx = TrafficStats.getUidTxBytes(uid);
            }

            // Both counters must be positive. A -1 from a skipped read, or from TrafficStats
            // reporting no support, leaves the store untouched and returns null.
            if (uidRx > 0 && uidTx > 0) {
                // Without a saved byte snapshot, only the snapshot is stored and null is returned.
                if (mmkv.g(0L, "last_tx_traffic_bytes") == 0L || mmkv.g(0L, "last_rx_traffic_bytes") == 0L) {
                    mmkv.p(uidTx, "last_tx_traffic_bytes");
                    mmkv.p(uidRx, "last_rx_traffic_bytes");
                    mmkv.p(System.currentTimeMillis(), "last_record_timestamp");
                    return null;
                }
                // Deltas since the saved snapshot: 15,728,640 bytes now minus 10,485,760 saved
                // gives 5,242,880.
                long lastTxBytes = uidTx - mmkv.g(0L, "last_tx_traffic_bytes");
                long lastRxBytes = uidRx - mmkv.g(0L, "last_rx_traffic_bytes");

                // If either delta is not positive, nothing is saved and null is returned, so the
                // old snapshot and timestamp stay in place for the next call.
                if (lastTxBytes > 0 && lastRxBytes > 0) {
                    // Elapsed whole seconds since the last record; 13 hours gives 46,800.
                    long duration = (System.currentTimeMillis() - mmkv.g(0L, "last_record_timestamp")) / 1000L;
                    // The snapshot and timestamp advance before the 48-hour check, so a discarded
                    // interval still becomes the start of the next one.
                    mmkv.p(uidTx, "last_tx_traffic_bytes");
                    mmkv.p(uidRx, "last_rx_traffic_bytes");
                    mmkv.p(System.currentTimeMillis(), "last_record_timestamp");
                    // discard records spanning more than 48 hours
                    if (duration > 172800L) {
                        // 172,800 s is 48 hours, so an interval of 50 hours (180,000 s) is dropped
                        // here.
                        return null;
                    }
                    // Converts bytes to megabytes by dividing by 1024 twice: 5,242,880 bytes gives
                    // 5.0.
                    float txMB = (float) lastTxBytes / 1024f / 1024f;
                    float rxMB = (float) lastRxBytes / 1024f / 1024f;

                    trafficData = new TrafficData(txMB, rxMB, duration);
                    AppLogger.debugMessage("TrafficRecording --> tx:"+txMB+", rx:"+rxMB+", duration:"+duration);
                }
            }

            return trafficData;
        } catch (Throwable e) {
            // Any Throwable from the steps above ends the call with null and leaves the store as
            // it was at the point of failure.
            e.printStackTrace();
            return null;
        }
    }

}

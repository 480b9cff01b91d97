package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * One partial wake lock shared by the ESAT network service and its jobs: it is taken when an
 * intent is handed to the service or a request is enqueued, and released once per completion.
 * The lock is reference counted, so every acquire needs its own release.
 */
public final class WakeLockHelper {
    private static final String LOG_TAG = LogTag.of(WakeLockHelper.class);
    private static final String LOCK_NAME = "tmms:EsatNetworkComm";
    private static final long MAX_HOLD_MS = 10 * 60 * 1000L;

    private static PowerManager.WakeLock sWakeLock;

    private WakeLockHelper() {
    }

    public static synchronized void acquire(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                Log.e(LOG_TAG, "acquire() - no PowerManager");
                return;
            }
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            sWakeLock.setReferenceCounted(true);
        }
        sWakeLock.acquire(MAX_HOLD_MS);
        Log.d(LOG_TAG, "acquire()");
    }

    public static synchronized void release() {
        if (sWakeLock == null || !sWakeLock.isHeld()) {
            Log.w(LOG_TAG, "release() - wake lock not held");
            return;
        }
        sWakeLock.release();
        Log.d(LOG_TAG, "release()");
    }
}

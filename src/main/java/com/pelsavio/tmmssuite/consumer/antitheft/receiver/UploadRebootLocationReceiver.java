package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.UUID;

import app.core2.TmmsLogger2;
import app.lockscreen.LocationFetcher;
import app.lockscreen.LocationResultTask;

/**
 * Uploads the device's location after a reboot (lost device protection): on
 * "...UPLOAD_REBOOT_LOCATION", or when the boot receiver asks, a location fix is fetched and
 * published as a LocationReport with the trigger event "reboot".
 */
public final class UploadRebootLocationReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.pelsavio.tmmssuite.consumer.antitheft.receiver.UPLOAD_REBOOT_LOCATION";
    private static final String TAG = "UploadRebootLocation";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            uploadLocation(context);
        }
    }

    public static void uploadLocation(Context context) {
        Context appContext = context.getApplicationContext();
        TmmsLogger2.debugTagged(TAG, "upload reboot location");
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TMMS::RebootLocation");
        // The timeout releases the lock by itself even if no location ever arrives.
        lock.acquire(20000L);
        LocationFetcher fetcher = new LocationFetcher();
        fetcher.firstTimeout = 5000L;
        fetcher.secondTimeout = 10000L;
        fetcher.context = appContext;
        fetcher.resultCallback = new LocationResultTask("reboot", UUID.randomUUID().toString(), lock);
        fetcher.start();
    }
}

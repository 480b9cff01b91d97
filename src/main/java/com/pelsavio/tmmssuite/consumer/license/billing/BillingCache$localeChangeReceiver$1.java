package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.coroutine.BillingCache;

/**
 * Prices and products depend on the device's region and language: when the locale changes, the
 * product cache is checked again (and dropped).
 */
public final class BillingCache$localeChangeReceiver$1 extends BroadcastReceiver {
    private boolean registered;

    public synchronized void register(Context context) {
        if (registered || context == null) {
            return;
        }
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            BillingCache.validateCache();
        }
    }
}

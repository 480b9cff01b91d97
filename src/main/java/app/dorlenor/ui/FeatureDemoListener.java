package app.dorlenor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.core2.AppLogger;

/**
 * Receiver of the Web Guard demo (FeatureDemoTip.listener, kind 1): when the user leaves the
 * browser with the home or recent-apps key, the bar over the browser is removed. Screen-off is
 * received but changes nothing. register/unregister pair it with the demo screen's life.
 */
public final class FeatureDemoListener extends BroadcastReceiver {
    public final FeatureDemoTip owner;
    public final int kind;
    private boolean registered;

    public FeatureDemoListener(FeatureDemoTip owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        AppLogger.debugTagged("FeatureDemoBackView", "system dialog:" + reason);
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            FeatureDemoTip.hide();
        }
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        registered = false;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

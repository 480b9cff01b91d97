package com.pelsavio.tmmssuite.applock.screen;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.applock2.AppLockCallbacks;
import app.applock2.DismissEventSuspend;
import app.applock3.ScreenEventHandler;
import app.applock4.AppLockDismissAction;
import app.applock4.HomeKeyReceiver;

/**
 * Invisible activity kept in front while the app lock view covers a locked app. It closes when the
 * package is unlocked, when the lock result arrives or when Home is pressed; closed in any other way
 * (the user left it), it reports the lock screen as dismissed.
 */
public final class AppLockHiddenActivity extends FragmentActivity {
    public boolean notifyOnDestroy = true;
    private HomeKeyReceiver homeKeyReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppLockCallbacks.registerResultCallback(new ScreenEventHandler(this, 2), this);
        AppLockCallbacks.registerSelfLockCallback(new AppLockDismissAction(this, 0), this);
        this.homeKeyReceiver = new HomeKeyReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.homeKeyReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.homeKeyReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.homeKeyReceiver != null) {
            unregisterReceiver(this.homeKeyReceiver);
            this.homeKeyReceiver = null;
        }
        if (this.notifyOnDestroy) {
            // The body runs at once and queues the "dismissed" event on the app lock executor.
            new DismissEventSuspend(null).invoke(null, null);
        }
    }
}

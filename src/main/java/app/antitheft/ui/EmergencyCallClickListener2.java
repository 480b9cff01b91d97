/*
 * Opens the emergency dialer from the lock-screen service when the static hasEmergencyCall flag is
 * set, and does nothing otherwise.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

import app.core2.AppLogger;

public final class EmergencyCallClickListener2 implements View.OnClickListener {
    public final LockScreenUIService service;

    public EmergencyCallClickListener2(LockScreenUIService service2) {
        this.service = service2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (LockScreenUIService.hasEmergencyCall) {
            Intent phoneIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
            phoneIntent.setFlags(276824064);
            LockScreenUIService service2 = this.service;
            service2.startActivity(phoneIntent);
            AppLogger.debugTagged(LockScreenUIService.TAG, "hideUIForEmergencyCall");
            // The lock overlay is removed from the window manager so the dialer is not covered. A
            // LockScreenTask is then posted to the current thread's handler, so it runs after this
            // click returns.
            service2.removeLockView(service2.windowManager, service2.rootLayout);
            new Handler().post(new LockScreenTask(service2, 1));
        }
    }
}

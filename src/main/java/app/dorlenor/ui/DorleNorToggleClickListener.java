/*
 * Click handler that flips protection according to the current check result and records which way
 * it went.
 */
package app.dorlenor.ui;

import android.view.View;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.notify.NotifyHelpers;

public final class DorleNorToggleClickListener implements View.OnClickListener {
    public final ShieldController host;

    @Override
    public void onClick(View view) {
        // The state is read once, so the preference steps, the new setting and the tracked event
        // all agree. Example: z false runs openDorleNor, sets dorleNorPending, enables protection
        // and tracks the On event.
        boolean z = NotifyHelpers.canRunFraudCheck();
        if (!z) {
            TelemetryCollectionManager.openDorleNor();
            host.dorleNorPending = true;
        }
        host.setProtectionEnabled(!z);
        if (z) {
            FireBaseTracker.getInstance(host.activity).trackClickEvent("EV_DorleNor_Off_Click");
        } else {
            FireBaseTracker.getInstance(host.activity).trackClickEvent("EV_DorleNor_On_Click");
        }
    }

    public DorleNorToggleClickListener(ShieldController dorleNorHost) {
        this.host = dorleNorHost;
    }
}

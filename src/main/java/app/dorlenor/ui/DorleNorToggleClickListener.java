package app.dorlenor.ui;

import android.view.View;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.notify.NotifyHelpers;

public final class DorleNorToggleClickListener implements View.OnClickListener {
    public final DorleNorHost host;

    @Override
    public void onClick(View view) {
        // The state is read once, so the toggle, the telemetry and the tracked event all agree
        // with the value before the click.
        boolean z = NotifyHelpers.canRunFraudCheck();
        if (!z) {
            TelemetryCollectionManager.openDorleNor();
            host.dorleNorOpened = true;
        }
        host.setDorleNorEnabled(!z);
        if (z) {
            FireBaseTracker.getInstance(host.context).trackClickEvent("EV_DorleNor_Off_Click");
        } else {
            FireBaseTracker.getInstance(host.context).trackClickEvent("EV_DorleNor_On_Click");
        }
    }

    public DorleNorToggleClickListener(DorleNorHost dorleNorHost) {
        this.host = dorleNorHost;
    }
}

package app.dorlenor.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.notify.NotifyHelpers;

public final class DorleNorOffClickListener implements View.OnClickListener {
    public final DorleNorHost host;

    @Override
    public void onClick(View view) {
        // Turns web guard off only when it is on, but the click is tracked every time.
        if (NotifyHelpers.canRunFraudCheck()) {
            host.setDorleNorEnabled(false);
        }
        FireBaseTracker.getInstance(host.context).trackClickEvent("EV_DorleNor_Off_Click");
    }

    public DorleNorOffClickListener(DorleNorHost dorleNorHost) {
        this.host = dorleNorHost;
    }
}

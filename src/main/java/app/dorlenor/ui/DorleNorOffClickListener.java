/*
 * Click handler that turns protection off through ShieldController and records the click.
 */
package app.dorlenor.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.notify.NotifyHelpers;

public final class DorleNorOffClickListener implements View.OnClickListener {
    public final ShieldController host;

    @Override
    public void onClick(View view) {
        // Protection is switched off only when the check currently reports it on; the click is
        // tracked either way.
        if (NotifyHelpers.canRunFraudCheck()) {
            host.setProtectionEnabled(false);
        }
        FireBaseTracker.getInstance(host.activity).trackClickEvent("EV_DorleNor_Off_Click");
    }

    public DorleNorOffClickListener(ShieldController dorleNorHost) {
        this.host = dorleNorHost;
    }
}

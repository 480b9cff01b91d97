/*
 * Click handler that turns protection on through ShieldController and records the click.
 */
package app.dorlenor.ui;

import android.view.View;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.notify.NotifyHelpers;
import app.shield.VpnUtil;

public final class DorleNorOnClickListener implements View.OnClickListener {
    public final ShieldController host;

    @Override
    public void onClick(View view) {
        // Nothing changes when the check is on and the VPN is connected. If the check is off,
        // openDorleNor runs and dorleNorPending is set before enabling; if only the VPN is down,
        // protection is enabled without those steps.
        if (!NotifyHelpers.canRunFraudCheck() || !VpnUtil.isVpnConnected()) {
            if (!NotifyHelpers.canRunFraudCheck()) {
                TelemetryCollectionManager.openDorleNor();
                host.dorleNorPending = true;
            }
            host.setProtectionEnabled(true);
        }
        FireBaseTracker.getInstance(host.activity).trackClickEvent("EV_DorleNor_On_Click");
    }

    public DorleNorOnClickListener(ShieldController dorleNorHost) {
        this.host = dorleNorHost;
    }
}

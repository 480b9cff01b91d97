/*
 * Waits after a network change to see whether any VPN comes back, recording the outcome in
 * VpnUtil.vpnMode. When another VPN has gone away and conditions allow, it restarts the TmVpn
 * agent.
 */
package app.shield;

import android.content.Context;
import android.os.Build;

import com.pelsavio.tmmssuite.consumer.vpn.VpnAgentActivity;

import java.util.TimerTask;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.notify.NotifyHelpers;
import app.parentalcontrol.ParentalControlPrefs;
import com.google.gson.internal.bind.RuntimeHelpers;

public final class VpnDisconnectWatcher extends TimerTask {
    public final Context context;
    public final String reason;
    public final int retryCount = 3;
    public final int intervalMs = 2000;

    public VpnDisconnectWatcher(Context context) {
        this.context = context;
        this.reason = "Network changed";
    }

    @Override
    public final void run() {
        TmmsLogger2.errorTagged("VpnUtil", "checkRestartTmVpnWhenOtherDisconnected running");
        int i = 0;
        while (true) {
            // The sleep comes before each check, so a run that never finds a transport takes about
            // 6 seconds (3 × 2000 ms).
            if (i >= retryCount) break;
            AppUtils.sleep(this.intervalMs);
            if (VpnUtil.hasVpnTransport(this.context)) {
                TmmsLogger2.warnTagged("VpnUtil", this.reason + ", the device has been connected to " + (VpnUtil.isVpnConnected() ? "TmVpn" : "another vpn service"));
                // Per the log text, 2 marks TmVpn connected and 3 another VPN. Finding a transport
                // ends the loop with i below retryCount, which skips the block below.
                VpnUtil.vpnMode = VpnUtil.isVpnConnected() ? 2 : 3;
                break;
            }
            i++;
        }

        if (i >= this.retryCount) {
            // vpnMode 3 here is the value left by an earlier run, when another VPN had been seen.
            // Only then is a restart considered, and only when every listed condition holds.
            if (VpnUtil.vpnMode == 3) {
                TmmsLogger2.warnTagged("VpnUtil", this.reason + ", the device is disconnected from another vpn service");
                if (Build.VERSION.SDK_INT >= 24 && RuntimeHelpers.B(this.context, 9) &&
                        ParentalControlPrefs.isVpnEnabled() && !VpnUtil.isVpnConnected() && !VpnUtil.isVpnActive() &&
                        VpnUtil.getVpnPackageNames(this.context).size() > 0 && NotifyHelpers.canRunFraudCheck() &&
                        AppUtils.canStartVpn(this.context)) {
                    TmmsLogger2.errorMessage(this.reason + ", restart vpn service ...");
                    VpnAgentActivity.startVpnAgent(this.context, true);
                }
            }
            // Any run that finds no transport ends with vpnMode 1.
            VpnUtil.vpnMode = 1;
            TmmsLogger2.infoTagged("VpnUtil", this.reason + ", the device is not connected to a vpn service");
        }
    }
}

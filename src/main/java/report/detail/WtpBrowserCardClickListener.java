/*
 * Handles a tap on the browser card by walking a fixed chain of checks and acting on the first
 * that applies, so at most one action runs per tap. When LicenseUtils.isLicensed is true, the
 * license link page opens with source report_card_browser. Otherwise the tap is tracked as
 * wtp_browser, and then comes a rule dialog, a tip dialog, a list dialog of new whitelist items,
 * or openWebGuard.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Context;
import android.view.View;

import app.parentalcontrol.ParentalControlPrefs;
import app.report.ReportUtils;
import app.shield.NetworkUtils;
import app.shield.VpnUtil;
import billing.LicenseUtils;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class WtpBrowserCardClickListener implements View.OnClickListener {

    public final IntroPricePopEvents host;

    public WtpBrowserCardClickListener(IntroPricePopEvents host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        IntroPricePopEvents adapter = host;
        // The handler proceeds only when isFeatureOff returns true for the host; otherwise the tap
        // is ignored.
        if (!IntroPricePopEvents.isFeatureOff(adapter)) {
            return;
        }

        Context ctx = adapter.context;
        boolean isPremium = LicenseUtils.isLicensed(ctx);

        if (isPremium) {
            ReportUtils.openLicenseLinkActivity(ctx, "report_card_browser");
            return;
        }

        // Tracking runs only for taps that passed the gate and are not licensed, before any dialog
        // is chosen.
        FireBaseTracker.getInstance(ctx).trackInAppReportProtectClicked("wtp_browser");

        // Protection not ready → show rule dialog
        if (!adapter.isProtectionReady()) {
            IntroPricePopEvents.showRuleDialog(adapter, 0, 4);
            return;
        }

        // WRS not enabled → show tip dialog
        if (!ParentalControlPrefs.isWrsEnabled()) {
            IntroPricePopEvents.showTipDialog(adapter, 3);
            return;
        }

        // New items → show list dialog
        if (NetworkUtils.hasNewItems(adapter.ignoreList, adapter.whitelist)) {
            adapter.showListDialog(4, adapter.filterNewItems(adapter.whitelist));
            return;
        }

        // Pending items while VPN is not connected
        if (NetworkUtils.hasPendingItems(adapter.ignoreList, adapter.whitelist)) {
            if (!VpnUtil.isVpnConnected()) {
                com.bumptech.glide.CommonHelpers.openWebGuard(ctx);
            }
        }
    }
}

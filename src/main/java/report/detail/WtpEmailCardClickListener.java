/*
 * Handles a tap on the email card with the same single-action chain as the other cards. A licensed
 * check opens the license link page with source report_card_email. Otherwise the tap is tracked as
 * wtp_email, and the first matching case acts: a rule dialog, a tip dialog, a list dialog of new
 * blacklist items, or openWebGuard when blacklist items are pending without a VPN connection.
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

public final class WtpEmailCardClickListener implements View.OnClickListener {

    public final IntroPricePopEvents host;

    public WtpEmailCardClickListener(IntroPricePopEvents host) {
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
            ReportUtils.openLicenseLinkActivity(ctx, "report_card_email");
            return;
        }

        // Tracking runs only after the licensed branch is ruled out, so licensed taps are never
        // recorded here.
        FireBaseTracker.getInstance(ctx).trackInAppReportProtectClicked("wtp_email");

        // Protection not ready → show rule dialog
        if (!adapter.isProtectionReady()) {
            IntroPricePopEvents.showRuleDialog(adapter, 0, 5);
            return;
        }

        // WRS not enabled → show tip dialog
        if (!ParentalControlPrefs.isWrsEnabled()) {
            IntroPricePopEvents.showTipDialog(adapter, 4);
            return;
        }

        // New items → show list dialog
        if (NetworkUtils.hasNewItems(adapter.ignoreList, adapter.blacklist)) {
            adapter.showListDialog(5, adapter.filterNewItems(adapter.blacklist));
            return;
        }

        // Pending items while VPN is not connected
        if (NetworkUtils.hasPendingItems(adapter.ignoreList, adapter.blacklist)) {
            // With no pending items, or with a VPN connected, the tap ends here having only been
            // tracked.
            if (!VpnUtil.isVpnConnected()) {
                com.bumptech.glide.CommonHelpers.openWebGuard(ctx);
            }
        }
    }
}

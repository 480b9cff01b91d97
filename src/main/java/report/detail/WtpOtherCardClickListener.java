/*
 * Click handler for the "other" web protection card that walks a chain of checks and takes the
 * first action that applies. In demo mode it opens the license link screen. Otherwise it records a
 * tracker event and then shows the rule dialog, shows the tip dialog, lists the new history items,
 * or opens web guard.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Context;
import android.view.View;

import app.report.ReportUtils;
import app.shield.NetworkUtils;
import app.shield.VpnUtil;
import app.parentalcontrol.ParentalControlPrefs;
import billing.LicenseUtils;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class WtpOtherCardClickListener implements View.OnClickListener {
    public final IntroPricePopEvents fragment;

    public WtpOtherCardClickListener(IntroPricePopEvents fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        IntroPricePopEvents reportCardAdapter = this.fragment;
        if (IntroPricePopEvents.isFeatureOff(reportCardAdapter)) {
            Context context = reportCardAdapter.context;
            if (LicenseUtils.isDemoMode(context)) {
                ReportUtils.openLicenseLinkActivity(context, "report_card_other");
                return;
            }
            FireBaseTracker.getInstance(context).trackInAppReportProtectClicked("wtp_other");
            // The order matters: readiness, then the WRS setting, then new history items, then
            // ignored ones. Each later branch runs only when every earlier check has passed.
            if (!reportCardAdapter.isProtectionReady()) {
                IntroPricePopEvents.showRuleDialog(reportCardAdapter, 0, 9);
            } else if (!ParentalControlPrefs.isWrsEnabled()) {
                IntroPricePopEvents.showTipDialog(reportCardAdapter, 6);
            } else if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.historyList)) {
                reportCardAdapter.showListDialog(9, reportCardAdapter.filterNewItems(reportCardAdapter.historyList));
            } else if (NetworkUtils.hasIgnoredItems(reportCardAdapter.ignoreList, reportCardAdapter.historyList)) {
                // When only ignored items remain, web guard opens only while no VPN is connected;
                // otherwise the click ends with no action.
                if (!VpnUtil.isVpnConnected()) {
                    com.bumptech.glide.CommonHelpers.openWebGuard(context);
                }
            }
        }
    }
}

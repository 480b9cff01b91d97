package report.detail;

import report.IntroPricePopEvents;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import billing.LicenseUtils;
import app.report.ReportUtils;

/**
 * Handles a tap on the EvriVo card: licensed users go to the license link screen, and the rest
 * get the rule dialog.
 */
public final class EvriVoClickListener implements View.OnClickListener {
    public final IntroPricePopEvents controller;
    public EvriVoClickListener(final IntroPricePopEvents adapter) {
        this.controller = adapter;
    }

    @Override
    public void onClick(View view) {
        if (IntroPricePopEvents.isFeatureOff(controller)) {
            if(LicenseUtils.isLicensed(controller.context)) {
                ReportUtils.openLicenseLinkActivity(controller.context, "report_card_evrivo");
            } else {
                FireBaseTracker.getInstance(controller.context).trackInAppReportProtectClicked("evrivo");
                // The arguments 2 and 7 select the EvriVo rule dialog.
                IntroPricePopEvents.showRuleDialog(controller, 2, 7);
            }
        }
    }
}

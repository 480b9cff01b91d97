/*
 * Handles a tap on the SymeNix browse entry, but only when IntroPricePopEvents.isFeatureOff
 * returns true for the controller. A licensed user gets the SymeNix demo at page 0. Anyone else is
 * tracked as fraud_buster and sent to SymeNix tab 0, and the controller is marked as loading with
 * dialog_postion 1.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Context;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import billing.LicenseUtils;
import app.callblock2.ScreenshotFeature;
import app.notify.NotifyHelpers;

public final class SymeNixBrowseClickListener implements View.OnClickListener {
    public final IntroPricePopEvents controller;
    public SymeNixBrowseClickListener(final IntroPricePopEvents adapter) {
        this.controller = adapter;
    }

    @Override
    public void onClick(View view) {
        if (IntroPricePopEvents.isFeatureOff(controller)) {
            Context context = controller.context;
            if (LicenseUtils.isLicensed(context)) {
                int initialPage = SymeNixDemoActivity.initialPage;
                ScreenshotFeature.openSymeNixDemo(0, context);
            } else {
                FireBaseTracker.getInstance(context).trackInAppReportProtectClicked("fraud_buster");
                int initialTab = SymeNixActivity.initialTab;
                NotifyHelpers.openSymeNixTab(context, 0);
                // These flags are written after the tab is opened. The notification listener
                // writes dialog_postion 3, so the value tells the two entries apart.
                controller.loading = true;
                controller.dialog_postion = 1;
            }
        }
    }
}

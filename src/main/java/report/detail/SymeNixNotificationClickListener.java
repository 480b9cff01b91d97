/*
 * Mirrors the browse listener for the notification scan entry. When
 * IntroPricePopEvents.isFeatureOff holds, a licensed user gets the SymeNix demo at page 1, and
 * anyone else is tracked as notification_scan and sent to SymeNix tab 1.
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

public final class SymeNixNotificationClickListener implements View.OnClickListener {
    public final IntroPricePopEvents controller;
    public SymeNixNotificationClickListener(final IntroPricePopEvents adapter) {
        this.controller = adapter;
    }

    @Override
    public void onClick(View view) {
        if (IntroPricePopEvents.isFeatureOff(controller)) {
            Context context = controller.context;
            if (LicenseUtils.isLicensed(context)) {
                int initialPage = SymeNixDemoActivity.initialPage;
                ScreenshotFeature.openSymeNixDemo(1, context);
            } else {
                FireBaseTracker.getInstance(context).trackInAppReportProtectClicked("notification_scan");
                int initialTab = SymeNixActivity.initialTab;
                NotifyHelpers.openSymeNixTab(context, 1);
                // Sets loading and dialog_postion 3 on the controller. The browse listener writes
                // 1, so the two entries leave distinct values.
                controller.loading = true;
                controller.dialog_postion = 3;
            }
        }
    }
}

/*
 * Click handler for the SymeNix card; it acts only when IntroPricePopEvents.isFeatureOff returns
 * true for the adapter. In demo mode it opens the demo. Otherwise it records a tracker event,
 * opens the SymeNix tab, and leaves the adapter marked as loading with dialog_postion 2.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Context;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.notify.NotifyHelpers;
import app.callblock2.ScreenshotFeature;
import billing.LicenseUtils;

public final class SymeNixClickListener implements View.OnClickListener {
    public final IntroPricePopEvents fragment;

    public SymeNixClickListener(IntroPricePopEvents fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        IntroPricePopEvents reportCardAdapter = this.fragment;
        if (IntroPricePopEvents.isFeatureOff(reportCardAdapter)) {
            Context context = reportCardAdapter.context;
            if (LicenseUtils.isDemoMode(context)) {
                // The REQUEST_CODE values are read into locals but not passed on; both open calls
                // receive 0.
                int demoRequestCode = SymeNixDemoActivity.REQUEST_CODE;
                ScreenshotFeature.openSymeNixDemo(0, context);
                return;
            }
            FireBaseTracker.getInstance(context).trackInAppReportProtectClicked("fraud_buster");
            int requestCode = SymeNixActivity.REQUEST_CODE;
            NotifyHelpers.openSymeNixTab(context, 0);
            // These fields are set only on the non-demo path, because demo mode returns before
            // touching adapter state.
            reportCardAdapter.loading = true;
            reportCardAdapter.dialog_postion = 2;
        }
    }
}

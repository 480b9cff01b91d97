/*
 * Click handler that opens the web protection report detail screen for the adapter's mode, passing
 * page type 9 in "report_wtp_page_type" with "time_frame_type". It does nothing unless
 * IntroPricePopEvents.isFeatureOff returns true.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailWtpActivity;

public final class WtpReportClickListener implements View.OnClickListener {
    public final IntroPricePopEvents fragment;

    public WtpReportClickListener(IntroPricePopEvents fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        IntroPricePopEvents reportCardAdapter = this.fragment;
        if (IntroPricePopEvents.isFeatureOff(reportCardAdapter)) {
            Intent intent = new Intent();
            intent.putExtra("time_frame_type", reportCardAdapter.mode);
            intent.putExtra("report_wtp_page_type", 9);
            intent.setClass(reportCardAdapter.context, ReportDetailWtpActivity.class);
            // Started from the adapter's context rather than the clicked view's context.
            reportCardAdapter.context.startActivity(intent);
        }
    }
}

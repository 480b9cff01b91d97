/*
 * Click handler on the app report screen that opens the license link activity for the
 * "report_alert_scan" key, with the activity as context.
 */
package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailAppActivity;

public final class ReportAppScanListener implements View.OnClickListener {
    public final ReportDetailAppActivity activity;

    public ReportAppScanListener(ReportDetailAppActivity reportDetailAppActivity) {
        this.activity = reportDetailAppActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportUtils.openLicenseLinkActivity(this.activity, "report_alert_scan");
    }
}

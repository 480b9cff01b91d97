/*
 * Click handler on the call report screen that opens the license link activity for the
 * "report_alert_fraud_buster" key, with the activity as context.
 */
package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailCallActivity;

public final class ReportCallAlertListener implements View.OnClickListener {
    public final ReportDetailCallActivity activity;

    public ReportCallAlertListener(ReportDetailCallActivity reportDetailCallActivity) {
        this.activity = reportDetailCallActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportUtils.openLicenseLinkActivity(this.activity, "report_alert_fraud_buster");
    }
}

/*
 * Click handler on the SymeNix report screen that opens the license link activity for
 * "report_alert_fraud_buster", the same key ReportCallAlertListener uses.
 */
package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailSymeNixActivity;

public final class ReportSymeNixAlertListener implements View.OnClickListener {
    public final ReportDetailSymeNixActivity activity;

    public ReportSymeNixAlertListener(ReportDetailSymeNixActivity reportDetailSymeNixActivity) {
        this.activity = reportDetailSymeNixActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportUtils.openLicenseLinkActivity(this.activity, "report_alert_fraud_buster");
    }
}

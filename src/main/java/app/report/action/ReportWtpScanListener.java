/*
 * Click handler on the WTP report screen that opens the license link activity for the activity's
 * alertKey. The key is read at click time, so it follows the field's current value.
 */
package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailWtpActivity;

public final class ReportWtpScanListener implements View.OnClickListener {
    public final ReportDetailWtpActivity activity;

    public ReportWtpScanListener(ReportDetailWtpActivity reportDetailWtpActivity) {
        this.activity = reportDetailWtpActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportDetailWtpActivity reportDetailWtpActivity = this.activity;
        ReportUtils.openLicenseLinkActivity(reportDetailWtpActivity, reportDetailWtpActivity.alertKey);
    }
}

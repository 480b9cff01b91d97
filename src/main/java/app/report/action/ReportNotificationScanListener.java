/*
 * Click handler on the notification report screen that opens the license link activity for the
 * "report_alert_noti_scan" key, with the activity as context.
 */
package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailNotificationActivity;

public final class ReportNotificationScanListener implements View.OnClickListener {
    public final ReportDetailNotificationActivity activity;

    public ReportNotificationScanListener(ReportDetailNotificationActivity reportDetailNotificationActivity) {
        this.activity = reportDetailNotificationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportUtils.openLicenseLinkActivity(this.activity, "report_alert_noti_scan");
    }
}

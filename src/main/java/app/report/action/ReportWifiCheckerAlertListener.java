/*
 * Click handler on the Wi-Fi report screen that opens the license link activity for the
 * "report_alert_wifi_checker" key, with the activity as context.
 */
package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailWifiActivity;

public final class ReportWifiCheckerAlertListener implements View.OnClickListener {
    public final ReportDetailWifiActivity activity;

    public ReportWifiCheckerAlertListener(ReportDetailWifiActivity reportDetailWifiActivity) {
        this.activity = reportDetailWifiActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportUtils.openLicenseLinkActivity(this.activity, "report_alert_wifi_checker");
    }
}

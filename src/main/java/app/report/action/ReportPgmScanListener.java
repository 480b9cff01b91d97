package app.report.action;

import android.view.View;

import app.report.ReportUtils;

import com.pelsavio.appreport.activity.ReportDetailPGMActivity;

/**
 * Click handler on the EvriVo report screen that opens the license link for the evrivo alert
 * key.
 */
public final class ReportPgmScanListener implements View.OnClickListener {
    public final ReportDetailPGMActivity activity;

    public ReportPgmScanListener(ReportDetailPGMActivity reportDetailPGMActivity) {
        this.activity = reportDetailPGMActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportUtils.openLicenseLinkActivity(this.activity, "report_alert_evrivo");
    }
}

/*
 * Click handler on the PGM report screen that shows one reusable ReportDialog of type 2 kept in
 * reportHelper. It is created on the first click with a ReportMultiHandler of kind 2, which on
 * confirm opens the permissions screen with source "from_pay_guard". Later clicks call
 * updateContent(2), and a click while the dialog is showing does nothing.
 */
package app.report.action;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailPGMActivity;

import ui.report.ReportDialog;

public final class ReportPgmDialogListener implements View.OnClickListener {
    public final ReportDetailPGMActivity activity;

    public ReportPgmDialogListener(ReportDetailPGMActivity reportDetailPGMActivity) {
        this.activity = reportDetailPGMActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportDetailPGMActivity reportDetailPGMActivity = this.activity;
        Dialog dialog = reportDetailPGMActivity.reportHelper;
        if (dialog == null || !dialog.isShowing()) {
            if (reportDetailPGMActivity.reportHelper == null) {
                reportDetailPGMActivity.reportHelper = new ReportDialog(2, reportDetailPGMActivity, null);
                reportDetailPGMActivity.reportHelper.listener = new ReportMultiHandler(reportDetailPGMActivity, 2);
            } else {
                reportDetailPGMActivity.reportHelper.updateContent(2);
            }
            reportDetailPGMActivity.reportHelper.showDialog();
        }
    }
}

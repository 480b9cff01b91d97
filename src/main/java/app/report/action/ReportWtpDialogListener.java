/*
 * Click handler on the WTP report screen that shows the dialog for whatever is still off. If safe
 * surfing is disabled, it shows a reusable type 0 dialog held in pendingDialog, with a
 * ReportDetailTask of kind 0 as listener. If safe surfing is on but the feature is not, it maps
 * the page type to a dialog type for ReportDetailWtpActivity.showDialog. When both are enabled the
 * click does nothing.
 */
package app.report.action;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailWtpActivity;

import ui.report.ReportDialog;

public final class ReportWtpDialogListener implements View.OnClickListener {
    public final ReportDetailWtpActivity activity;

    public ReportWtpDialogListener(ReportDetailWtpActivity reportDetailWtpActivity) {
        this.activity = reportDetailWtpActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i;
        ReportDetailWtpActivity reportDetailWtpActivity = this.activity;
        if (!reportDetailWtpActivity.safeSurfingEnabled) {
            i = reportDetailWtpActivity.viewModel.pageType;
            Dialog dialog = reportDetailWtpActivity.pendingDialog;
            if (dialog == null || !dialog.isShowing()) {
                if (reportDetailWtpActivity.pendingDialog == null) {
                    reportDetailWtpActivity.pendingDialog = new ReportDialog(0, reportDetailWtpActivity, null);
                    reportDetailWtpActivity.pendingDialog.listener = new ReportDetailTask(reportDetailWtpActivity, 0);
                } else {
                    reportDetailWtpActivity.pendingDialog.updateContent(0);
                }
                reportDetailWtpActivity.pendingDialog.showDialog();
            }
        } else if (!reportDetailWtpActivity.featureEnabled) {
            i = reportDetailWtpActivity.viewModel.pageType;
            // Page types map to dialog types as 9 to 6, 6 to 5, 5 to 4 and 4 to 3; any other page
            // type shows nothing. For page type 5, the final else branch passes 4.
            if (i == 9) {
                ReportDetailWtpActivity.showDialog(reportDetailWtpActivity, 6);
            } else if (i == 6) {
                ReportDetailWtpActivity.showDialog(reportDetailWtpActivity, 5);
            } else if (i != 5) {
                if (i == 4) {
                    ReportDetailWtpActivity.showDialog(reportDetailWtpActivity, 3);
                }
            } else {
                ReportDetailWtpActivity.showDialog(reportDetailWtpActivity, 4);
            }
        }
    }
}

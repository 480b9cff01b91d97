/*
 * Click handler on the SymeNix report screen that shows one reusable ReportDialog of type 11
 * stored in reportHelper. It is created on the first click; later clicks reuse it and call
 * updateContent(11), and a click while it is visible does nothing. On confirm, its handler sets
 * pendingPermissionCheck and opens tab 0 through openSymeNixTab.
 */
package app.report.action;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailSymeNixActivity;

import ui.report.ReportDialog;

public final class ReportSymeNixDialogListener implements View.OnClickListener {
    public final ReportDetailSymeNixActivity activity;

    public ReportSymeNixDialogListener(ReportDetailSymeNixActivity reportDetailSymeNixActivity) {
        this.activity = reportDetailSymeNixActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportDetailSymeNixActivity reportDetailSymeNixActivity = this.activity;
        Dialog dialog = reportDetailSymeNixActivity.reportHelper;
        if (dialog == null || !dialog.isShowing()) {
            if (reportDetailSymeNixActivity.reportHelper == null) {
                reportDetailSymeNixActivity.reportHelper = new ReportDialog(11, reportDetailSymeNixActivity, null);
                // Kind 0 makes ReportMultiHandler treat its target as a
                // ReportDetailSymeNixActivity on confirm.
                reportDetailSymeNixActivity.reportHelper.listener = new ReportMultiHandler(reportDetailSymeNixActivity, 0);
            } else {
                // Reusing the instance keeps its listener; only the content is refreshed.
                reportDetailSymeNixActivity.reportHelper.updateContent(11);
            }
            reportDetailSymeNixActivity.reportHelper.showDialog();
        }
    }
}

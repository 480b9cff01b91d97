/*
 * Click handler on the notification report screen that shows one reusable ReportDialog of type 13
 * held in the activity's reportHelper. The first click creates it with a ReportMultiHandler of
 * kind 1; on confirm that handler sets pendingPermissionCheck and opens tab 1 through
 * openSymeNixTab. Later clicks refresh its content with updateContent(13) before showing it, and a
 * click while the dialog is showing is ignored.
 */
package app.report.action;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailNotificationActivity;

import ui.report.ReportDialog;

public final class ReportNotificationDialogListener implements View.OnClickListener {
    public final ReportDetailNotificationActivity activity;

    public ReportNotificationDialogListener(ReportDetailNotificationActivity reportDetailNotificationActivity) {
        this.activity = reportDetailNotificationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportDetailNotificationActivity reportDetailNotificationActivity = this.activity;
        Dialog dialog = reportDetailNotificationActivity.reportHelper;
        if (dialog == null || !dialog.isShowing()) {
            if (reportDetailNotificationActivity.reportHelper == null) {
                reportDetailNotificationActivity.reportHelper = new ReportDialog(13, reportDetailNotificationActivity, null);
                reportDetailNotificationActivity.reportHelper.listener = new ReportMultiHandler(reportDetailNotificationActivity, 1);
            } else {
                reportDetailNotificationActivity.reportHelper.updateContent(13);
            }
            reportDetailNotificationActivity.reportHelper.showDialog();
        }
    }
}

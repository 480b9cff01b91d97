/*
 * Click handler for the app report screen's settings action. It keeps one ReportDialog in the
 * activity's scanHelper field. The first click creates it with type 8, the activity's setting
 * items and the activity as listener. A click while the dialog is showing does nothing.
 */
package app.report.action;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.appreport.activity.ReportDetailAppActivity;

import ui.report.ReportDialog;

public final class ReportAppDialogListener implements View.OnClickListener {
    public final ReportDetailAppActivity activity;

    public ReportAppDialogListener(ReportDetailAppActivity reportDetailAppActivity) {
        this.activity = reportDetailAppActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportDetailAppActivity reportDetailAppActivity = this.activity;
        Dialog dialog = reportDetailAppActivity.scanHelper;
        if (dialog == null || !dialog.isShowing()) {
            if (reportDetailAppActivity.scanHelper == null) {
                reportDetailAppActivity.scanHelper = new ReportDialog(8, reportDetailAppActivity, reportDetailAppActivity.buildSettingItems());
                reportDetailAppActivity.scanHelper.listener = reportDetailAppActivity;
            } else {
                // On reuse the existing instance is kept, and the items are rebuilt so the dialog
                // reflects any settings that changed since it was last shown.
                reportDetailAppActivity.scanHelper.setItems(reportDetailAppActivity.buildSettingItems());
            }
            reportDetailAppActivity.scanHelper.showDialog();
        }
    }
}

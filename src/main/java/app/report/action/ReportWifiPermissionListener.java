/*
 * Click handler on the Wi-Fi report screen that picks one of two reusable dialogs based on the
 * location state. On API 23 and later, if neither fine nor coarse location is granted or location
 * services are off, it shows a type 1 dialog kept in unusedDialog whose confirm requests
 * permission. Otherwise it shows a type 7 dialog kept in unusedDialogTwo whose confirm turns the
 * Wi-Fi checker on. Each dialog is created once, refreshed with updateContent on reuse, and left
 * alone while showing.
 */
package app.report.action;

import android.os.Build;
import android.view.View;

import app.icon.PermissionUtils2;
import guard.monitor.LocationServiceUtils;

import com.pelsavio.appreport.activity.ReportDetailWifiActivity;

import ui.report.ReportDialog;

public final class ReportWifiPermissionListener implements View.OnClickListener {
    public final ReportDetailWifiActivity activity;

    public ReportWifiPermissionListener(ReportDetailWifiActivity reportDetailWifiActivity) {
        this.activity = reportDetailWifiActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Example: on API 30 with fine location granted but location services off, the first
        // branch is taken. Below API 23 the second branch is always taken.
        if (Build.VERSION.SDK_INT >= 23 && ((!PermissionUtils2.hasPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") && !PermissionUtils2.hasPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION")) || !LocationServiceUtils.isLocationEnabled())) {
            ReportDetailWifiActivity reportDetailWifiActivity = this.activity;
            ReportDialog reportDialog = reportDetailWifiActivity.unusedDialog;
            if (reportDialog == null || !reportDialog.isShowing()) {
                if (reportDetailWifiActivity.unusedDialog == null) {
                    reportDetailWifiActivity.unusedDialog = new ReportDialog(1, reportDetailWifiActivity, null);
                    reportDetailWifiActivity.unusedDialog.listener = new WifiCheckerCallback(reportDetailWifiActivity, 0);
                } else {
                    reportDetailWifiActivity.unusedDialog.updateContent(1);
                }
                reportDetailWifiActivity.unusedDialog.showDialog();
                return;
            }
            // Returning here, even while the first dialog is showing, keeps the click from falling
            // through to the second dialog.
            return;
        }
        ReportDetailWifiActivity reportDetailWifiActivity2 = this.activity;
        ReportDialog reportDialog2 = reportDetailWifiActivity2.unusedDialogTwo;
        if (reportDialog2 == null || !reportDialog2.isShowing()) {
            if (reportDetailWifiActivity2.unusedDialogTwo == null) {
                reportDetailWifiActivity2.unusedDialogTwo = new ReportDialog(7, reportDetailWifiActivity2, null);
                reportDetailWifiActivity2.unusedDialogTwo.listener = new WifiCheckerCallback(reportDetailWifiActivity2, 1);
            } else {
                reportDetailWifiActivity2.unusedDialogTwo.updateContent(7);
            }
            reportDetailWifiActivity2.unusedDialogTwo.showDialog();
        }
    }
}

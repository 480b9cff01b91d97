/*
 * Handles the scan screen's dialog buttons, and the action code fixed at construction picks the
 * behaviour. Code 0 runs a license check, dismisses the dialog and stops any running scan. Code 1
 * closes the scan screen and opens the main entry screen. Any other code stops a running scan and
 * marks the activity to finish. Stopping is asynchronous, so both stop paths raise the static
 * cancel-request flag and show a waiting dialog instead of finishing directly.
 */
package app.devicescan;

import android.content.DialogInterface;
import android.content.Intent;

import app.scan3.ScanAgent;

import billing.LicenseUtils;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;

public final class ScanDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DeviceScanActivity activity;

    public ScanDialogClickListener(DeviceScanActivity deviceScanActivity, int i) {
        this.action = i;
        this.activity = deviceScanActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceScanActivity activity;
        int i2 = this.action;
        DeviceScanActivity deviceScanActivity = this.activity;
        switch (i2) {
            case 0:
                String str = DeviceScanActivity.TAG;
                LicenseUtils.check(deviceScanActivity.getApplicationContext());
                dialogInterface.dismiss();
                deviceScanActivity.scanAgent.getClass();
                // If no scan is running, the dialog is only dismissed and no flags change.
                if (ScanAgent.isScanning()) {
                    app.scan4.ScanAgent.agent.stop();
                    DeviceScanActivity.isScanCancelRequested = true;
                    deviceScanActivity.showWaitingDialog();
                    return;
                }
                return;
            case 1:
                String str2 = DeviceScanActivity.TAG;
                // finish() only schedules the close, so the activity can still start the main
                // entry screen on the next line.
                deviceScanActivity.finish();
                activity = deviceScanActivity;
                deviceScanActivity.startActivity(new Intent(activity, TmmsSuiteComMainEntry.class));
                return;
            default:
                deviceScanActivity.scanAgent.getClass();
                if (ScanAgent.isScanning()) {
                    app.scan4.ScanAgent.agent.stop();
                    // This path sets shouldFinish to true, the opposite of the cancel path in
                    // ScanClickListener, and it also raises isStopScan and isCancelScan.
                    deviceScanActivity.shouldFinish = true;
                    DeviceScanActivity.isScanCancelRequested = true;
                    deviceScanActivity.isStopScan = true;
                    DeviceScanActivity.isCancelScan = true;
                    deviceScanActivity.showWaitingDialog();
                    return;
                }
                return;
        }
    }
}

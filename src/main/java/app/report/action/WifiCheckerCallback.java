/*
 * Confirm handler for the Wi-Fi report screen's dialogs; the mode picks the action and the HashSet
 * argument is not read. Mode 0, paired with the location dialog, marks the screen for refresh and
 * requests permission. Any other mode turns the Wi-Fi checker on, stores the promotion flag when a
 * promotion is due, shows the enable toast and updates the alert bar. Cancelling does nothing.
 */
package app.report.action;

import com.pelsavio.appreport.activity.ReportDetailWifiActivity;

import java.util.HashSet;

import app.lifecycle.MemoryUtils;
import app.prefs.AppPrefs;
import app.parentalcontrol.ParentalControlPrefs;

import app.report.ReportUtils;

import app.scan.task.ScanEventHandler;
import app.shield.NetworkUtils;

import ui.report.ReportCallback;

public final class WifiCheckerCallback implements ReportCallback {
    public final int mode;
    public final ReportDetailWifiActivity activity;

    public WifiCheckerCallback(ReportDetailWifiActivity reportDetailWifiActivity, int i) {
        this.mode = i;
        this.activity = reportDetailWifiActivity;
    }

    @Override // ui.report.ReportCallback
    public final void onConfirm(HashSet hashSet) {
        switch (this.mode) {
            case 0:
                ReportDetailWifiActivity reportDetailWifiActivity = this.activity;
                // needsRefresh is set before the permission request is made.
                reportDetailWifiActivity.needsRefresh = true;
                // The screen reads the result in onResume, so the request code is not looked at.
                ScanEventHandler.requestPermission(reportDetailWifiActivity, 0);
                return;
            default:
                ParentalControlPrefs.prefs.putBoolean("wificheckerstatus", true);
                if (MemoryUtils.shouldPromotePwp()) {
                    AppPrefs.sharedPrefs.putBoolean("wifi_result_pwp_promotion", true);
                }
                ReportUtils.showEnableSuccessToast(8, this.activity);
                this.activity.updateAlertBar();
                return;
        }
    }

    @Override // ui.report.ReportCallback
    public final void onCancel() {
    }
}

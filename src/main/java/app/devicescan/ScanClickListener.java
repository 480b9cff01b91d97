/*
 * Handles taps on the scan screen, and the action code fixed at construction decides what happens.
 * Code 0 either closes a screen that already shows results or cancels a running scan. Any other
 * code hides the tip bar. Cancelling sets the activity's stop and cancel flags and stores a cancel
 * preference. It then either opens the results screen at once or asks the scan agent to stop and
 * waits, depending on whether scanning is still under way.
 */
package app.devicescan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.scan3.ScanAgent;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ScanClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceScanActivity activity;

    public ScanClickListener(DeviceScanActivity deviceScanActivity, int i) {
        this.action = i;
        this.activity = deviceScanActivity;
    }

    @Override
    public final void onClick(View view) {
        DeviceScanActivity deviceScanActivity;
        switch (this.action) {
            case 0:
                deviceScanActivity = this.activity;
                // Once results are shown, this action only closes the screen; if no results are
                // shown and no scan is running, the tap does nothing.
                if (deviceScanActivity.isResultShown) {
                    deviceScanActivity.finish();
                } else {
                    deviceScanActivity.scanAgent.getClass();
                    if (ScanAgent.isScanning()) {
                        TmmsLogger2.debugTagged(DeviceScanActivity.TAG, "Scan thread is interrupted.");
                        deviceScanActivity.shouldFinish = false;
                        // isCancelScan is static, so it is shared across the class, while
                        // shouldFinish and isStopScan belong to this activity instance.
                        DeviceScanActivity.isCancelScan = true;
                        deviceScanActivity.isStopScan = true;
                        // Only the exact source "security_scan" records a security-scan cancel; a
                        // null, empty or any other source is recorded as a health-check cancel.
                        if (!TextUtils.isEmpty(deviceScanActivity.source) && deviceScanActivity.source.equals("security_scan")) {
                            AppPrefs.sharedPrefs.putBoolean("security_scan_cancel", true);
                        } else {
                            AppPrefs.sharedPrefs.putBoolean("health_check_cancel", true);
                        }
                        // The scan state is read a second time here. If scanning ended after the
                        // first check, the issue count is saved and the results screen opens at
                        // once. Otherwise the stop is asynchronous, and the waiting dialog covers
                        // the gap.
                        if (!ScanAgent.isScanning()) {
                            deviceScanActivity.scanningEffect.clearAnimation();
                            Animation t = AnimationUtils.loadAnimation(deviceScanActivity, R.anim.scanning_alpha);
                            deviceScanActivity.scanningProgress.setAnimation(t);
                            AppPrefs.sharedPrefs.putInt("health_check_issues", deviceScanActivity.issueCount);
                            Intent intent = new Intent(deviceScanActivity, MitaRixActivity.class);
                            // 268435456 and 536870912 are Intent.FLAG_ACTIVITY_NEW_TASK and
                            // FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused
                            // rather than stacked.
                            intent.addFlags(268435456);
                            intent.addFlags(536870912);
                            deviceScanActivity.startActivity(intent);
                            deviceScanActivity.finish();
                        } else {
                            DeviceScanActivity.isScanCancelRequested = true;
                            app.scan4.ScanAgent.agent.stop();
                            deviceScanActivity.showWaitingDialog();
                        }
                    }
                }
                return;
            default:
                deviceScanActivity = this.activity;
                // 8 is View.GONE, so the tip bar is removed from the layout, not just made
                // invisible.
                deviceScanActivity.tipBar.setVisibility(8);
                return;
        }
    }
}

/*
 * Shows a dialog-styled screen that offers to start a scan now or later, with each button's
 * listener wrapped and handed this activity. When an activity started for a result comes back with
 * result code 1, the device scan screen is opened with a static flag set so that it begins
 * scanning. This screen closes after any result.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.scanner2.ScanNowClickListener;
import app.scanner2.ThreatScannerClickListener;

import app.icon.AppUtils;

import app.expandlist.ClickListenerWrapper;

public class FirstScanAlert extends BaseActivity {
    @Override
    public final void onCreate(Bundle paramBundle) {
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before content is set,
        // so this call comes ahead of super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        setContentView(R.layout.firstscanalert);
        AppUtils.setupDialogWindow(this);
        Button start = (Button) this.findViewById(R.id.btn_start_scan);
        Button later = (Button) this.findViewById(R.id.btn_not_now);
        start.setOnClickListener(new ClickListenerWrapper(new ScanNowClickListener(this)));
        later.setOnClickListener(new ClickListenerWrapper(new ThreatScannerClickListener(this)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means the scan should start right away
        if(resultCode == 1) {
            // The static flag is set before startActivity so the new DeviceScanActivity can
            // already read it when it starts.
            DeviceScanActivity.isToStartScan = true;
            startActivity(new Intent(this, DeviceScanActivity.class));
        }
        // The screen is closed on every result code, so "later" or a cancelled flow also dismisses
        // the alert.
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

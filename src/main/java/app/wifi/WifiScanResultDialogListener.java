/*
 * Button handler for the remove-trust dialog that WifiScanResultClickListener builds. Action 0
 * only dismisses the dialog. Any other action removes trust for the activity's BSSID and shows a
 * short toast naming the SSID.
 */
package app.wifi;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import wifitrust.WifiTrustRemover;

public final class WifiScanResultDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final WifiScanResultActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                wifiScanResultActivity.viewModel.getClass();
                // Trust is removed by BSSID, while the toast below names the network by SSID.
                WifiTrustRemover.removeTrust(wifiScanResultActivity.bssid);
                Toast.makeText(wifiScanResultActivity, String.format(wifiScanResultActivity.getResources().getString(R.string.wifi_remove_trust_toast), wifiScanResultActivity.ssid), 0).show();
                return;
        }
    }

    public WifiScanResultDialogListener(WifiScanResultActivity wifiScanResultActivity, int action) {
        this.action = action;
        this.activity = wifiScanResultActivity;
    }
}

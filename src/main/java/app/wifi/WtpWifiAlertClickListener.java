/*
 * Button handler for the Wi-Fi alert screen. Action 0 opens the scan result screen with the source
 * marked as wifi_alert, then closes the alert. Any other action just closes the alert.
 */
package app.wifi;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiAlertActivity;

public final class WtpWifiAlertClickListener implements View.OnClickListener {
    public final int action;
    public final WtpWifiAlertActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String tag = WtpWifiAlertActivity.TAG;
                WtpWifiAlertActivity wtpWifiAlertActivity = this.activity;
                wtpWifiAlertActivity.getClass();
                Intent intent = new Intent(wtpWifiAlertActivity, WifiScanResultActivity.class);
                // The extra from_source=wifi_alert travels with the intent to the result screen.
                intent.putExtra("from_source", "wifi_alert");
                wtpWifiAlertActivity.startActivity(intent);
                // Finishing after the start takes the alert off the back stack, so back does not
                // return to it.
                wtpWifiAlertActivity.finish();
                return;
            }
            default: {
                String tag = WtpWifiAlertActivity.TAG;
                // Dismiss path: the alert closes without opening anything.
                this.activity.finish();
                return;
            }
        }
    }

    public WtpWifiAlertClickListener(WtpWifiAlertActivity wtpWifiAlertActivity, int action) {
        this.action = action;
        this.activity = wtpWifiAlertActivity;
    }
}

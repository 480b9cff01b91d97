/*
 * Button handler for the Wi-Fi checker screen. Action 0 opens the trusted Wi-Fi list. Any other
 * action starts turning the checker on. It stores wificheckerstatus as true and opens the
 * permissions screen with is_source=from_wifi_checker. It then logs telemetry and sets
 * pendingWifiCheckerOn on the activity.
 */
package app.wifi;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpTrustedWifiActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import app.parentalcontrol.ParentalControlPrefs;

public final class WtpWifiCheckerClickListener implements View.OnClickListener {
    public final int action;
    public final WtpWifiCheckerActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String tag = WtpWifiCheckerActivity.TAG;
                WtpWifiCheckerActivity checkerActivity = this.activity;
                checkerActivity.getClass();
                Intent intent = new Intent();
                // The intent's target class is set separately; the checker screen stays open
                // beneath the list.
                intent.setClass(checkerActivity, WtpTrustedWifiActivity.class);
                checkerActivity.startActivity(intent);
                return;
            }
            default: {
                String tag = WtpWifiCheckerActivity.TAG;
                WtpWifiCheckerActivity checkerActivity = this.activity;
                checkerActivity.getClass();
                // The status is saved before the permissions screen opens, so it is already true
                // whatever the user then does there.
                ParentalControlPrefs.prefs.putBoolean("wificheckerstatus", true);
                Intent intent = new Intent(checkerActivity, AllowPermissionsActivity.class);
                intent.putExtra("is_source", "from_wifi_checker");
                checkerActivity.startActivity(intent);
                TelemetryCollectionManager.openWifiChecker();
                // The checker activity is not finished, so it stays behind the permissions screen
                // with this flag set.
                checkerActivity.pendingWifiCheckerOn = true;
                return;
            }
        }
    }

    public WtpWifiCheckerClickListener(WtpWifiCheckerActivity wtpWifiCheckerActivity, int action) {
        this.action = action;
        this.activity = wtpWifiCheckerActivity;
    }
}

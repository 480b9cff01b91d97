/*
 * Click handler for the Wi-Fi scan result screen. Several buttons share this one class, and each
 * instance picks its branch by action. Actions 0 and 1 open the security items screen, and 2 and 3
 * hide the promotion and footer views. Action 4 asks for confirmation before removing trust, and 5
 * and 6 open system settings. Any other value opens the promotion and logs telemetry.
 */
package app.wifi;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiSecurityItemsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import app.lifecycle.MemoryUtils;
import app.prefs.AppPrefs;
import dialog.AlertDialogBuilder;

public final class WifiScanResultClickListener implements View.OnClickListener {
    public final int action;
    public final WifiScanResultActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String tag = WifiScanResultActivity.TAG;
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                wifiScanResultActivity.getClass();
                // A failed launch is printed and swallowed, leaving the user on this screen
                // instead of crashing the click.
                try {
                    wifiScanResultActivity.startActivity(new Intent(wifiScanResultActivity, WifiSecurityItemsActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Same target and error handling as action 0, so two buttons share one behavior.
            case 1: {
                String tag = WifiScanResultActivity.TAG;
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                wifiScanResultActivity.getClass();
                try {
                    wifiScanResultActivity.startActivity(new Intent(wifiScanResultActivity, WifiSecurityItemsActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2:
                // 8 is View.GONE, so the promotion banner also stops taking layout space.
                this.activity.binding.rlPwpPromotion.setVisibility(8);
                // Saving false under wifi_result_pwp_promotion keeps the dismissal in preferences.
                AppPrefs.prefs.putBoolean("wifi_result_pwp_promotion", false);
                return;
            case 3:
                // Unlike action 2, nothing is saved here, so hiding the footer popup is not
                // persisted.
                this.activity.binding.footerPopup.root.setVisibility(8);
                return;
            case 4: {
                String tag = WifiScanResultActivity.TAG;
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                // The dialog text is the resource string with the activity's SSID filled in by
                // String.format.
                String string = String.format(wifiScanResultActivity.getResources().getString(R.string.wifi_remove_trust_dialog_desc), wifiScanResultActivity.ssid);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(wifiScanResultActivity);
                alertDialogBuilder.message = string;
                // Positive uses dialog action 1, which removes trust; negative uses action 0,
                // which only dismisses.
                alertDialogBuilder.setPositiveButton(R.string.wifi_remove_trust_confirm, new WifiScanResultDialogListener(wifiScanResultActivity, 1));
                alertDialogBuilder.setNegativeButton(R.string.cancel, new WifiScanResultDialogListener(wifiScanResultActivity, 0));
                alertDialogBuilder.create().show();
                return;
            }
            case 5: {
                String tag = WifiScanResultActivity.TAG;
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                wifiScanResultActivity.getClass();
                try {
                    // Opens the system Wi-Fi settings through the standard intent action; a launch
                    // failure is printed and ignored.
                    wifiScanResultActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 6: {
                String tag = WifiScanResultActivity.TAG;
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                wifiScanResultActivity.getClass();
                try {
                    // Opens the system data roaming settings, with the same catch-and-print
                    // handling.
                    wifiScanResultActivity.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                String tag = WifiScanResultActivity.TAG;
                WifiScanResultActivity wifiScanResultActivity = this.activity;
                // The promotion is opened with the activity and its simple class name, then the
                // telemetry event is recorded.
                MemoryUtils.openPromotion(wifiScanResultActivity, wifiScanResultActivity.getClass().getSimpleName());
                TelemetryCollectionManager.promotePWPInWifiResult();
                return;
            }
        }
    }

    public WifiScanResultClickListener(WifiScanResultActivity wifiScanResultActivity, int action) {
        this.action = action;
        this.activity = wifiScanResultActivity;
    }
}

/*
 * Maps taps on WifiSecurityFragment's controls to actions by actionId. Ids 0 and 1 open
 * WifiSecurityItemsActivity, 2 opens WtpTrustedWifiActivity, 3 hides the footer bar, 4 asks for
 * confirmation before removing trust, 5 opens the system Wi-Fi settings, and any other value opens
 * the data roaming settings. RemoveTrustDialogListener carries out the dialog's answer.
 */
package app.evrivo;

import android.content.Intent;
import android.view.View;

import dialog.AlertDialogBuilder;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiSecurityItemsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpTrustedWifiActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class WifiSettingsClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 each have their own action, and any other value takes the data roaming branch.
     */
    public final int actionId;// selects the action run on click
    public final WifiSecurityFragment fragment;

    public WifiSettingsClickListener(WifiSecurityFragment wifiSecurityFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = wifiSecurityFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = actionId;
        WifiSecurityFragment wifiSecurityFragment = fragment;
        switch (action) {
            case 0: {
                String tag = WifiSecurityFragment.TAG;
                wifiSecurityFragment.getClass();
                // Each screen launch catches any exception and only prints it, so a failed start
                // leaves the user on the current screen.
                try {
                    wifiSecurityFragment.startActivity(new Intent(wifiSecurityFragment.activity, WifiSecurityItemsActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                String tag = WifiSecurityFragment.TAG;
                wifiSecurityFragment.getClass();
                try {
                    wifiSecurityFragment.startActivity(new Intent(wifiSecurityFragment.activity, WifiSecurityItemsActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2: {
                String tag = WifiSecurityFragment.TAG;
                wifiSecurityFragment.getClass();
                try {
                    wifiSecurityFragment.startActivity(new Intent(wifiSecurityFragment.activity, WtpTrustedWifiActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 3:
                // 8 is View.GONE.
                // The footer bar is the tip (its close icon is kind 3).
                wifiSecurityFragment.footerBar.setVisibility(8);
                return;
            case 4: {
                String tag = WifiSecurityFragment.TAG;
                // The SSID is read when the dialog opens, while the bssid to remove is read later,
                // when confirm is tapped.
                String format = String.format(wifiSecurityFragment.getResources().getString(R.string.wifi_remove_trust_dialog_desc), new Object[]{wifiSecurityFragment.ssid});
                AlertDialogBuilder builder = new AlertDialogBuilder(wifiSecurityFragment.activity);
                builder.message = format;
                // Confirm maps to RemoveTrustDialogListener id 1 and cancel to id 0, which only
                // dismisses the dialog.
                builder.setPositiveButton(R.string.wifi_remove_trust_confirm, new RemoveTrustDialogListener(wifiSecurityFragment, 1));
                builder.setNegativeButton(R.string.cancel, new RemoveTrustDialogListener(wifiSecurityFragment, 0));
                builder.create().show();
                return;
            }
            case 5: {
                String tag = WifiSecurityFragment.TAG;
                wifiSecurityFragment.getClass();
                try {
                    // System settings are opened by action string. If no app handles it,
                    // startActivity throws ActivityNotFoundException, and the catch only prints
                    // it.
                    wifiSecurityFragment.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                String tag = WifiSecurityFragment.TAG;
                wifiSecurityFragment.getClass();
                try {
                    // The default branch covers every id above 5 and any negative id.
                    wifiSecurityFragment.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}

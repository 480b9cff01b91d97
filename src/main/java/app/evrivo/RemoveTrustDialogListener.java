/*
 * Handles the buttons of the remove-trust confirmation dialog. actionId 0 only dismisses it. Any
 * other value removes trust for the fragment's BSSID, refreshes the Wi-Fi status, shows a toast
 * naming the SSID and opens EvriVoResultActivity.
 */
package app.evrivo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import wifitrust.WifiTrustRemover;

import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class RemoveTrustDialogListener implements DialogInterface.OnClickListener {
    public final int actionId;// 0:negative, 1:positive
    public final WifiSecurityFragment fragment;

    public RemoveTrustDialogListener(WifiSecurityFragment wifiSecurityFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = wifiSecurityFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = actionId;
        WifiSecurityFragment wifiSecurityFragment = fragment;
        switch (action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                WifiTrustRemover wifiTrustRemover = wifiSecurityFragment.viewModel;
                // The entry removed is the fragment's bssid field as it stands when the button is
                // tapped, not when the dialog was built.
                String entry = wifiSecurityFragment.bssid;
                wifiTrustRemover.getClass();
                WifiTrustRemover.removeTrust(entry);
                wifiSecurityFragment.refreshWifiStatus();
                // The toast text is the resource string with the SSID passed as its format
                // argument.
                String string = wifiSecurityFragment.getResources().getString(R.string.wifi_remove_trust_toast);
                Context context = wifiSecurityFragment.activity;
                Toast.makeText(context, String.format(string, new Object[]{wifiSecurityFragment.ssid}), 0).show();
                // The result screen opens only after the removal and the status refresh have run.
                wifiSecurityFragment.startActivity(new Intent(wifiSecurityFragment.activity, EvriVoResultActivity.class).addFlags(536870912));
                return;
        }
    }
}

/*
 * Shows a dialog-style screen about trusting the Wi-Fi network the device is connected to.
 * onCreate inflates the layout and looks up four child views. If all are found, it wraps them in a
 * binding, shows the layout, and puts the network's SSID into the message text. It then gives the
 * open and close buttons their click listeners. If any view is missing, it throws instead.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.wifi.TrustWifiClickListener;

import o8.TrustWifiDialogBinding;

import app.icon.AppUtils;

import app.network.NetworkHelper;

import app.expandlist.ClickListenerWrapper;

public class TrustWifiActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Both network fields stay null until onCreate fills them from NetworkHelper.
     */
    public String bssid;
    public String ssid;
    public TrustWifiDialogBinding binding;



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        View trustWiiFiDialog = getLayoutInflater().inflate(R.layout.trust_wifi_dialog,null,false);

        // Each required view is looked up in turn; the id of the first missing one is reported
        int missingId = R.id.btn_close;
        Button btnClose = (Button) ViewFinder.findChildViewById(R.id.btn_close, trustWiiFiDialog);
        if (btnClose != null) {
            missingId = R.id.btn_open;
            Button btnOpen = (Button) ViewFinder.findChildViewById(R.id.btn_open, trustWiiFiDialog);
            if (btnOpen != null) {
                // The message and title ids come from the Material library's R class, not the
                // app's.
                missingId = com.google.android.material.R.id.message;
                TextView message = (TextView) ViewFinder.findChildViewById(
                        com.google.android.material.R.id.message, trustWiiFiDialog);
                if (message != null) {
                    missingId = com.google.android.material.R.id.title;
                    TextView title = (TextView) ViewFinder.findChildViewById(
                            com.google.android.material.R.id.title, trustWiiFiDialog);
                    if (title != null) {
                        // The binding is built only after all four lookups succeed, so none of its
                        // view fields is null.
                        binding = new TrustWifiDialogBinding((LinearLayout) trustWiiFiDialog, btnClose, btnOpen,
                                message, title);

                        setContentView((LinearLayout) binding.root);

                        AppUtils.setupActivity(this);

                        bssid = NetworkHelper.getConnectedWifiBssid(this);
                        ssid = NetworkHelper.getNetworkInfo(this);


                        String strDesc = getResources().getString(R.string.wifi_trust_dialog_desc);
                        // The SSID fills the placeholder in the format string, so for a string
                        // "Trust %s?" and SSID "HomeNet" the message reads "Trust HomeNet?"; a
                        // null SSID prints as "null".
                        strDesc = String.format(strDesc, ssid);
                        ((TextView) binding.message).setText(strDesc);

                        SpannableString spanString;

                        spanString = new SpannableString(getResources().getString(R.string.wifi_scan_result_pwp_download));
                        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

                        ((Button) binding.btnOpen).setOnClickListener(new ClickListenerWrapper(
                                new TrustWifiClickListener(TrustWifiActivity.this, 0)));

                        ((Button) binding.btnClose).setOnClickListener(new ClickListenerWrapper(
                                new TrustWifiClickListener(TrustWifiActivity.this, 1)));
                        // Returning here skips the exception below, which runs only when a lookup
                        // failed.
                        return;
                    }
                }
            }
        }
        // missingId holds the first view not found; if btn_open is absent, the message names
        // btn_open.
        String resourceName = trustWiiFiDialog.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}

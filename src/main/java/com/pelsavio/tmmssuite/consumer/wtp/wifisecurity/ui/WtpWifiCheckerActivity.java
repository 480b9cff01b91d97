package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.coroutine.AppScope;
import app.network.NetworkHelper;
import app.parentalcontrol.ParentalControlPrefs;
import app.shield.CallbackHandler;
import app.shield.NetworkUtils;
import app.wifi.WtpWifiCheckerClickListener;
import butterknife.Unbinder;
import telnotec.WifiRepository;

/**
 * The Wi-Fi checker: its switch (CallbackHandler kind 3 turns it on or off and starts a check),
 * the status of the network the device is on, the number of trusted networks (tapping opens the
 * trusted list), and a bar asking for the permissions the checker lacks.
 */
public class WtpWifiCheckerActivity extends TrackedActivity {
    public static final String TAG = AppScope.logTag(WtpWifiCheckerActivity.class);

    public RelativeLayout mWifiCheckerStatus;
    public ImageView mWifiStatusIcon;
    public TextView mWifiStatusDesc;
    public TextView mTrustedDesc;
    public Switcher mWifiCheckerSwitcher;
    public RelativeLayout mPermAlertBar;
    public TextView mAlertMsg;
    /** The screen's status views by role, as the switch handler and the trusted-list loader use them. */
    public Binding binding;
    /** Set when the user asked to turn the checker on and the permission screen is still to come back. */
    public boolean pendingWifiCheckerOn;
    private Unbinder unbinder;

    public static final class Binding {
        public final View statusIcon;
        public final View statusText;
        public final View trustedDescText;

        Binding(View statusIcon, View statusText, View trustedDescText) {
            this.statusIcon = statusIcon;
            this.statusText = statusText;
            this.trustedDescText = trustedDescText;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wtp_wifi_checker);
        unbinder = new WtpWifiCheckerActivity_ViewBinding(this, getWindow().getDecorView());
        binding = new Binding(mWifiStatusIcon, mWifiStatusDesc, mTrustedDesc);
        mWifiCheckerSwitcher.listener = new CallbackHandler(this, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean on = ParentalControlPrefs.isWifiCheckerEnabled();
        mWifiCheckerSwitcher.setChecked(on);
        if (on && pendingWifiCheckerOn) {
            // Back from the permission screen with the checker asked on: start the check.
            startWifiCheck();
        }
        showStatus(on);
        loadTrustedCount();
    }

    private void showStatus(boolean on) {
        int visibility = on ? View.VISIBLE : View.GONE;
        mWifiStatusIcon.setVisibility(visibility);
        mWifiStatusDesc.setVisibility(visibility);
        if (on) {
            String name = NetworkUtils.INSTANCE.getConnectedWifiName(this, true);
            mWifiStatusDesc.setText(name == null || name.isEmpty() ? getString(R.string.wifi_status_disconnected) : name);
        }
    }

    /** Reads the trusted networks off the main thread and shows their number. */
    private void loadTrustedCount() {
        new Thread(() -> {
            int count;
            try {
                WifiRepository repository = (WifiRepository) NetworkHelper.wifiCheckLazy.getValue();
                count = repository.cache.getAllTrusted().size();
            } catch (RuntimeException e) {
                count = 0;
            }
            final int trusted = count;
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    mTrustedDesc.setText(getString(R.string.wifi_trusted_desc, trusted));
                }
            });
        }, "WifiTrustedCount").start();
    }

    /** Starts a check of the current network and shows the status views. */
    public void startWifiCheck() {
        NetworkHelper.startWifiCheck(this);
        showStatus(true);
    }

    /** The permission bar: opens the permission screen for the checker. */
    public void clickActionBar() {
        new WtpWifiCheckerClickListener(this, 1).onClick(mPermAlertBar);
    }

    /** Opens the trusted networks list. */
    public void openTrustList() {
        new WtpWifiCheckerClickListener(this, 0).onClick(mTrustedDesc);
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}

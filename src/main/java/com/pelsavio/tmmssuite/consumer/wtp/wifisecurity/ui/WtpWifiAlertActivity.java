package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.coroutine.AppScope;
import app.icon.PolicyChecker;
import app.network.NetworkHelper;
import app.pagerindicator.BackgroundTask;
import app.shield.NetworkUtils;
import butterknife.Unbinder;
import jalnobex.ExecutorHolder;

/**
 * The alert about the Wi-Fi network the device just joined, shown when a check found a problem:
 * the network's name, a button to the full result and one to close. The check's findings come
 * as extras (wifi_status: safe or not, wifi_mitm, wifi_cert_issuer, wifi_captive_portal,
 * wifi_internet_access, wifi_encrypt); the network is also written to the Wi-Fi history with
 * its location (BackgroundTask 1). An alert that comes while the screen is locked waits until
 * the user unlocks (checkAlertStatus).
 */
public class WtpWifiAlertActivity extends TrackedActivity {
    public static final String TAG = AppScope.logTag(WtpWifiAlertActivity.class);
    /** The Wi-Fi policy the history entry is written under. */
    public static final PolicyChecker checker = NetworkHelper.monitor;
    /** An alert that came while the screen was locked. */
    private static Intent pendingAlert;

    public TextView txtName;
    public Button btnOpen;
    public Button btnClose;
    public LinearLayout wifiAlertDialog;
    public boolean wifiSafe;
    public boolean captivePortal;
    public boolean internetAccess;
    public boolean encrypted;
    public String mitmInfo;
    public String certIssuer;
    private Unbinder unbinder;

    /** Shows an alert that waited for the user to unlock the screen. */
    public static synchronized void checkAlertStatus(Context context) {
        Intent waiting = pendingAlert;
        if (waiting == null) {
            return;
        }
        pendingAlert = null;
        waiting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(waiting);
    }

    private static synchronized void keepForUnlock(Intent intent) {
        pendingAlert = new Intent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (intent != null && keyguard != null && keyguard.isKeyguardLocked()) {
            keepForUnlock(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_wtp_wifi_alert);
        unbinder = new WtpWifiAlertActivity_ViewBinding(this, getWindow().getDecorView());
        readFindings(intent);
        String ssid = NetworkUtils.INSTANCE.getConnectedWifiName(this, true);
        txtName.setText(ssid == null ? "" : ssid);
        ExecutorHolder.getInstance().fixedExecutor.execute(new BackgroundTask(1, this, ssid));
    }

    private void readFindings(Intent intent) {
        if (intent == null) {
            return;
        }
        wifiSafe = intent.getBooleanExtra("wifi_status", false);
        mitmInfo = intent.getStringExtra("wifi_mitm");
        certIssuer = intent.getStringExtra("wifi_cert_issuer");
        captivePortal = intent.getBooleanExtra("wifi_captive_portal", false);
        internetAccess = intent.getBooleanExtra("wifi_internet_access", true);
        encrypted = intent.getBooleanExtra("wifi_encrypt", true);
    }

    /** Opens the full result of the check and closes the alert. */
    public void openWifiScanResult() {
        Intent intent = new Intent(this, WifiScanResultActivity.class);
        intent.putExtra("from_source", "wifi_alert");
        startActivity(intent);
        finish();
    }

    public void closeAlertDialog() {
        finish();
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

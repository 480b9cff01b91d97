package com.pelsavio.tmmssuite.wifisecurity.internel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import java.util.UUID;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.dorlenor.ui.StateReceiver;
import model.KeyedMessage;

/**
 * The karma step of the Wi-Fi check. A karma access point answers probes for any network name.
 * The service makes the device probe for a made-up network name (a hidden network that exists
 * nowhere) and scans; when an access point then shows up under that name, someone is answering
 * for networks it is not. {@link StateReceiver} (mode 1) reads the scan results and reports
 * "karma_detect".
 */
public class KarmaDetectService extends Service {
    private static final String TAG = "KarmaDetectService";

    public WifiManager wifiManager;
    public WifiManager.WifiLock wifiLock;
    /** The made-up network name probed for. */
    public String decoySsid;
    public volatile boolean isScanning;
    private StateReceiver receiver;
    private int decoyNetworkId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isScanning) {
            return START_NOT_STICKY;
        }
        if (wifiManager == null) {
            report("wifi_safe");
            stopSelf();
            return START_NOT_STICKY;
        }
        decoySsid = "tm" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        if (receiver == null) {
            receiver = new StateReceiver(this, 1);
            registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, TAG);
        wifiLock.acquire();
        addDecoyNetwork();
        isScanning = true;
        boolean started = wifiManager.startScan();
        TmmsLogger2.debugTagged(TAG, "scan for decoy " + decoySsid + " started: " + started);
        if (!started) {
            isScanning = false;
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            report("wifi_safe");
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /** Before Android 10 a hidden network entry makes the scan send directed probes for its name. */
    @SuppressWarnings("deprecation")
    private void addDecoyNetwork() {
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }
        try {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + decoySsid + "\"";
            config.hiddenSSID = true;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            decoyNetworkId = wifiManager.addNetwork(config);
        } catch (RuntimeException e) {
            TmmsLogger2.errorTagged(TAG, "add decoy network failed: " + e);
        }
    }

    private static void report(String result) {
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new KeyedMessage("karma_detect", result));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (decoyNetworkId != -1 && wifiManager != null) {
            wifiManager.removeNetwork(decoyNetworkId);
            decoyNetworkId = -1;
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

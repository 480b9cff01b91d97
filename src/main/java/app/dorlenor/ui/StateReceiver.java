/*
 * A broadcast receiver with two roles, chosen by mode, with target cast to match. In mode 0 it
 * logs the VPN state change. It redraws the controller and posts a VPN-changed tab event when the
 * VPN is inactive and the activity is in the foreground. Any other mode handles Wi-Fi scan results
 * for a KarmaDetectService. It compares each SSID with the service's decoy SSID and posts the
 * verdict on two channels.
 */
package app.dorlenor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core.BackgroundRunner;
import app.core2.TmmsLogger2;
import app.permission.PermissionHelper;
import session.AppSession;
import app.shield.VpnUtil;
import app.util.EnumValues;
import app.wtp.TabEvent;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.wifisecurity.internel.service.KarmaDetectService;
import model.KeyedMessage;

public final class StateReceiver extends BroadcastReceiver {
    // 0: VPN state changes for a ShieldController, otherwise: Wi-Fi scan results for a KarmaDetectService
    public final int mode;
    public final Object target;

    public StateReceiver(Object data, int parentType) {
        this.mode = parentType;
        this.target = data;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                // The extras are indexes into EnumValues.values(4); an absent extra reads index 0.
                final int state = EnumValues.values(4)[intent.getIntExtra("EXTRA_VPN_STATE", 0)];
                final int verifyResult = EnumValues.values(4)[intent.getIntExtra("EXTRA_VPN_PREVIOUS_STATE", 0)];
                TmmsLogger2.debugTagged(ShieldController.TAG, "onReceive: " + intent.getAction() + ", State: " + "state " + verifyResult + " --> state " + state);
                final boolean isVpnActive = VpnUtil.isVpnActive();
                // Nothing is redrawn while the VPN is still active or the controller's activity is
                // in the background. The activity is cast to TrackedActivity to ask.
                if (!isVpnActive && ((TrackedActivity) ((ShieldController) this.target).activity).isForeground()) {
                    ((ShieldController) this.target).updateShieldState(false);
                    EventBus.getInstance().post(new TabEvent("EV_VPN_CHANGED"));
                    return;
                }
                break;
            }
            default: {
                final KarmaDetectService service = (KarmaDetectService) this.target;
                // isScanning is cleared for every broadcast, before the action is checked.
                service.isScanning = false;
                TmmsLogger2.debugTagged("KarmaDetectService", "onReceive");
                final String action = intent.getAction();
                if (action.equals("android.net.wifi.SCAN_RESULTS")) {
                    // The verdict starts as safe and becomes unsafe if any result's SSID equals
                    // the decoy SSID. Without coarse location permission the results are not read,
                    // so it stays safe.
                    String verification = "wifi_safe";
                    if (PermissionHelper.hasPermission(service, "android.permission.ACCESS_COARSE_LOCATION")) {
                        for (ScanResult result : service.wifiManager.getScanResults()) {
                            if (result.SSID.equals(service.decoySsid)) {
                                TmmsLogger2.debugTagged("KarmaDetectService", "Possible Karma attack detected!\nBSSID: " + result.BSSID + "\nDecoy SSID: " + result.SSID + "\nCapabilities: " + result.capabilities + "\nFrequency: " + result.frequency + "\nSignal level (in dBm): " + result.level);
                                verification = "wifi_unsafe";
                            }
                        }
                    }
                    EventBus eventChannel = CoroutineJobs.getEventBus();
                    EventBus.postOnIo(eventChannel, new KeyedMessage("karma_detect", verification));
                    BackgroundRunner sessionChannel = AppSession.getCurrentSession();
                    BackgroundRunner.launchIo(sessionChannel, new KeyedMessage("karma_detect", verification));
                    // The Wi-Fi lock is released only if it exists and is still held, after the
                    // verdict is posted.
                    if (service.wifiLock != null && service.wifiLock.isHeld()) {
                        service.wifiLock.release();
                        break;
                    }
                }
                break;
            }
        }
    }
}

/*
 * Runs one round of Wi-Fi security checks each time the service is started, as a chain of steps
 * driven by RxBus events. A worker thread records connectivity, encryption and password strength,
 * then ends the round at once or starts two ping probes. The two listeners registered in onCreate
 * move the round on: a successful ping leads to the SSL-strip check, then the certificate check or
 * Karma detection, then ARP detection. Each branch ends in showWifiAlert, which routes a snapshot
 * of the shared fields to the alert screen, so resetState must run before every round.
 */
package com.pelsavio.tmmssuit.wifisecurity;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelsavio.android.base.bus.RxBus;
import com.pelsavio.android.base.util.DeviceUtils;
import com.pelsavio.android.base.log.Logger;
import com.pelsavio.android.base.util.ServiceUtils;
import com.pelsavio.tmmssuit.common.constant.WifiAlertKeys;
import com.pelsavio.tmmssuit.common.router.Router;
import com.pelsavio.tmmssuit.wifisecurity.arp.ArpDetector;
import com.pelsavio.tmmssuit.wifisecurity.cert.MalwareCertificateChecker;
import com.pelsavio.tmmssuit.wifisecurity.event.PingResultEvent;
import com.pelsavio.tmmssuit.wifisecurity.event.WifiCheckEvent;
import com.pelsavio.tmmssuit.wifisecurity.notifier.WifiNotifier;
import com.pelsavio.tmmssuit.wifisecurity.rougeaccess.KarmaDetectService;
import com.pelsavio.tmmssuit.wifisecurity.sslstrip.SslStripChecker;
import com.pelsavio.tmmssuit.wifisecurity.util.WifiSecurityUtil;
import com.pelsavio.tmmssuit.wifisecurity.util.WifiTaskExecutor;
import com.pelsavio.tmmssuit.wifisecurity.util.WifiUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

/**
 * WifiCheckService is used for
 * checking WIFI security
 */
public class WifiCheckService extends Service {

    private static final String TAG = "WifiCheckService";
    private final static String PROBE_URL = "https://probe.consumervpn.pelsavio.com";
    /**
     * Holds the certificate-check result only when it is neither empty nor wifi_safe; reset to
     * empty each round.
     */
    private String quavaLixResult;
    private String alertType;
    /**
     * Set on the worker thread when the network is unavailable, the probe URL can't be reached or
     * access is restricted; it skips the ping probes and, later, the ARP step.
     */
    private boolean internetBlocked = false;
    /**
     * pingGoogleOk and pingBingOk record that a failing ping of that type has arrived; both true
     * on a failing event means the round ends at encrypt_detect.
     */
    private boolean pingGoogleOk;
    private boolean pingBingOk;
    private boolean sslStripIssue;
    /**
     * Guards the SSL-strip step so only the first successful ping starts it.
     */
    private boolean sslStripStarted;
    private boolean encrypted = false;
    private boolean weakPassword = false;
    /**
     * Read once per round in resetState; decides whether ssl_strip_result leads to the certificate
     * check or straight to Karma detection.
     */
    private boolean quavaLixCheckEnabled;

    /**
     * Kept so onDestroy can stop the Karma service and the ARP detector if a round started them.
     */
    private Intent karmaIntent;
    private ArpDetector arpDetector;

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
        // Listeners are registered once per service instance, before any onStartCommand, so they
        // are in place when the first round posts its events.
        registerEventListeners();

    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
        if (karmaIntent != null) {
            stopService(karmaIntent);
        }
        if (arpDetector != null) {
            arpDetector.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand: " + startId);
        // Every start command begins a fresh round and resets the fields, even if an earlier round
        // is still in flight.
        startWifiChecks();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // just to redo a round.
        return Service.START_NOT_STICKY;
    }

    private void registerEventListeners() {
        // Ping outcomes, case by case: a success, when the SSL-strip step hasn't started, starts
        // it and returns without setting its ping flag; a failure sets its flag. So fail then fail
        // posts encrypt_detect on the second event; fail then succeed, or succeed then succeed,
        // starts SSL-strip once; succeed then fail sets only one flag and posts nothing further.
        RxBus.INSTANCE.register(PingResultEvent.class, new Consumer<PingResultEvent>() {
            @Override
            public void accept(PingResultEvent event) throws Exception {
                Logger.debug(TAG, "onInterAccessEvent: " + event.getType() + " result:" + event.isSuccess() + ";wifiName:" + WifiUtils.getWifiName(WifiCheckService.this));
                boolean result = event.isSuccess();
                String pingDoman = event.getType();
                if (result && !sslStripStarted) {
                    sslStripStarted = true;
                    // Set before the check runs, so any later alert reports an SSL-strip issue as
                    // true; only the both-failed path below clears it again.
                    sslStripIssue = true;
                    initWifiNotifier(WifiCheckService.this);
                    RxBus.INSTANCE.post(new WifiCheckEvent("ssl_strip_detect", "wifi_safe"));
                    return;
                }
                if (pingDoman.equals("ping_google")) {
                    pingGoogleOk = true;
                } else if (pingDoman.equals("ping_bing")) {
                    pingBingOk = true;
                }
                if (pingBingOk && pingGoogleOk && !result) {
                    sslStripIssue = false;
                    RxBus.INSTANCE.post(new WifiCheckEvent("encrypt_detect", "wifi_safe"));
                }
            }
        });

        // Dispatches on the event type; each branch either starts the next check or ends the round
        // with showWifiAlert. The result string is read only for cert_detect, karma_detect and
        // arp_detect.
        RxBus.INSTANCE.register(WifiCheckEvent.class, new Consumer<WifiCheckEvent>() {
            @Override
            public void accept(WifiCheckEvent event) throws Exception {
                Logger.debug(TAG, "WifiCheckEvent: " + event.getResult() + ";" + event.getType() + ";wifiName:" + WifiUtils.getWifiName(WifiCheckService.this));
                String result = event.getResult();
                String type = event.getType();
                if (type.equals("internet_access")) {
                    checkInternetAccess();
                } else if (type.equals("ssl_strip_detect")) {
                    checkSslStrip();
                } else if (type.equals("ssl_strip_result")) {
                    // The SSL-strip outcome is read from WifiSecurityUtil's shared issue flag, not
                    // from the event's result.
                    if (WifiSecurityUtil.isIssueFound()) {
                        alertType = "ssl_strip_detect";
                        showWifiAlert(true);
                    } else {
                        if (quavaLixCheckEnabled) {
                            checkMalwareCertificate();
                        } else {
                            startKarmaDetect();
                        }
                    }
                } else if (type.equals("cert_detect")) {
                    if (!TextUtils.isEmpty(result) && !result.equals("wifi_safe")) {
                        Logger.debug(TAG, "certificate pin detect found issue");
                        quavaLixResult = result;
                        // A cert issue is recorded in quavaLixResult even when checking is
                        // disabled, but the alert only appears when checking is enabled. With
                        // checking disabled and a safe result, nothing continues the chain from
                        // here.
                        if (quavaLixCheckEnabled) {
                            alertType = "cert_detect";
                            reportIssueAndAlert();
                        }
                    } else {
                        if (quavaLixCheckEnabled) {
                            startKarmaDetect();
                        }
                    }
                } else if (type.equals("karma_detect")) {
                    if (!TextUtils.isEmpty(result) && result.equals("wifi_unsafe")) {
                        Logger.debug(TAG, "karma detect found issue");
                        alertType = "karma_detect";
                        reportIssueAndAlert();
                    } else {
                        // A safe Karma result moves on to ARP only when the internet was reachable
                        // and ARP is available; otherwise the round ends here with the issue flag
                        // as earlier steps left it.
                        if (!internetBlocked && !DeviceUtils.isArpUnavailable()) {
                            Logger.info(TAG, "checkArp");
                            checkArp();
                        } else {
                            showWifiAlert(true);
                        }
                    }
                } else if (type.equals("arp_detect")) {
                    // An unsafe ARP result sets alertType and the shared issue flag; either way
                    // this is the last step, so the alert is shown.
                    if (!TextUtils.isEmpty(result) && result.equals("wifi_unsafe")) {
                        alertType = "arp_detect";
                        WifiSecurityUtil.setIssueFound(true);
                    }
                    showWifiAlert(true);
                } else if (type.equals("encrypt_detect")) {
                    // Reached when the internet is blocked or both pings failed; SHOW_ALERT is
                    // false only for an encrypted network.
                    if (encrypted) {
                        showWifiAlert(false);
                    } else {
                        showWifiAlert(true);
                    }
                }
            }
        });

    }


    private void initWifiNotifier(Context context) {
        WifiNotifier.init(context);
    }

    /**
     * The alert bundle is a snapshot of the current round's fields. alertType and quavaLixResult
     * stay empty unless an issue set them.
     */
    private void showWifiAlert(boolean showWifiAlert) {
        Logger.info(TAG, "showWifiAlertInfo; " + WifiSecurityUtil.isIssueFound());
        Bundle bundle = new Bundle();
        bundle.putBoolean(WifiAlertKeys.SHOW_ALERT, showWifiAlert);
        bundle.putString(WifiAlertKeys.ALERT_TYPE, alertType);
        bundle.putString(WifiAlertKeys.CERT_RESULT, quavaLixResult);
        bundle.putBoolean(WifiAlertKeys.INTERNET_BLOCKED, internetBlocked);
        bundle.putBoolean(WifiAlertKeys.SSL_STRIP_ISSUE, sslStripIssue);
        bundle.putBoolean(WifiAlertKeys.ENCRYPTED, encrypted);
        // The alert screen is reached by route string and gets all of its data from the
        // WifiAlertKeys extras.
        Router.navigate("/product/wifi/WtpWifiAlertActivity", bundle);
    }

    private void startWifiChecks() {
        // resetState runs before the worker is queued, so the fields are clean by the time its
        // events reach the listeners.
        resetState();
        WifiTaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Short-circuit order: the probe URL is fetched only when the network is
                // available, and the restriction check runs only when that fetch succeeds.
                if (WifiUtils.isNetworkUnavailable() || !WifiUtils.canAccessUrl(WifiCheckService.this, PROBE_URL) || WifiUtils.isAccessRestricted(WifiCheckService.this)) {
                    internetBlocked = true;
                }
                encrypted = WifiUtils.isEncrypted(WifiCheckService.this);
                weakPassword = WifiUtils.isWeakPassword(WifiCheckService.this);
                Logger.info(TAG, "isEncrypt:" + encrypted);
                Logger.info(TAG, "isWeakPassword:" + weakPassword);
                // Published so other components can read this round's state; resetState's defaults
                // hold until these writes.
                WifiSecurityUtil.setEncrypted(encrypted);
                WifiSecurityUtil.setWeakPassword(weakPassword);
                WifiSecurityUtil.setWifiName(WifiUtils.getWifiName(WifiCheckService.this));
                // Blocked internet skips every probe and jumps to encrypt_detect, whose alert
                // reports internetBlocked as true.
                if (internetBlocked) {
                    sslStripIssue = false;
                    RxBus.INSTANCE.post(new WifiCheckEvent("encrypt_detect", "wifi_safe"));
                } else {
                    // Two probes run side by side: internet_access makes the listener start the
                    // second fetch on the executor while this thread makes the first, and each
                    // posts a PingResultEvent.
                    RxBus.INSTANCE.post(new WifiCheckEvent("internet_access", "wifi_safe"));
                    boolean result = WifiUtils.canAccessUrl(WifiCheckService.this, "https://www.google.com");
                    RxBus.INSTANCE.post(new PingResultEvent("ping_bing", result));
                }
            }
        });

    }

    /**
     * Resets both the static state in WifiSecurityUtil and this instance's fields;
     * WifiSecurityUtil reports encrypted as true until the worker writes the measured value.
     */
    private void resetState() {
        WifiSecurityUtil.setIssueFound(false);
        WifiSecurityUtil.setEncrypted(true);
        WifiSecurityUtil.setWeakPassword(false);
        WifiSecurityUtil.setResultCode(0);
        pingGoogleOk = false;
        pingBingOk = false;
        sslStripStarted = false;
        internetBlocked = false;
        sslStripIssue = false;
        alertType = "";
        quavaLixResult = "";
        quavaLixCheckEnabled = isQuavaLixCheckEnabled();
    }

    private void checkInternetAccess() {
        WifiTaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = WifiUtils.canAccessUrl(WifiCheckService.this, "https://www.bing.com");
                RxBus.INSTANCE.post(new PingResultEvent("ping_google", result));
            }
        });
    }

    private void checkMalwareCertificate() {
        Logger.info(TAG, "check malware certificate");
        MalwareCertificateChecker.check(WifiCheckService.this);
    }

    private void checkArp() {
        // A new detector each time; only the latest is kept for onDestroy to stop.
        arpDetector = new ArpDetector();
        arpDetector.start(WifiCheckService.this);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startKarmaDetect() {
        Logger.info(TAG, "Karma detect service start.");
        // If the service can't be started, or startService throws IllegalStateException, a safe
        // karma_detect result is posted so the round still reaches the ARP step or the alert.
        if (ServiceUtils.canStartService(this)) {
            try {
                karmaIntent = new Intent(this, KarmaDetectService.class);
                startService(karmaIntent);
            } catch (IllegalStateException e) {
                Logger.error(TAG, "Not allowed to start karma service Intent");
                RxBus.INSTANCE.post(new WifiCheckEvent("karma_detect", "wifi_safe"));
            }
            Logger.info(TAG, "Karma detect service start successfully.");
        } else {
            Logger.info(TAG, "Karma detect service start failure.");
            RxBus.INSTANCE.post(new WifiCheckEvent("karma_detect", "wifi_safe"));
        }

    }

    private void checkSslStrip() {
        // Passes internetBlocked along; the listener continues the round only when an
        // ssl_strip_result event arrives.
        SslStripChecker.check(this, internetBlocked);
    }

    private void reportIssueAndAlert() {
        // The issue flag is set before showWifiAlert, so the issue state it logs is already true.
        WifiSecurityUtil.setIssueFound(true);
        showWifiAlert(true);
    }

    private boolean isQuavaLixCheckEnabled() {
        // Defaults to true: if the class or method can't be found, or the call throws, certificate
        // checking stays enabled.
        boolean isOK = true;
        try {
            Class<?> holderObj = Class.forName("com.pelsavio.tmmssuite.tracker.a");
            Method method = holderObj.getDeclaredMethod("shouldCheckCertificate");
            if (method != null) {
                // The result is unboxed to boolean; a null or non-Boolean return throws, and the
                // catch keeps the default true.
                isOK = (boolean) method.invoke(holderObj);
                Logger.info(TAG, "should cerficate pin:" + isOK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

}

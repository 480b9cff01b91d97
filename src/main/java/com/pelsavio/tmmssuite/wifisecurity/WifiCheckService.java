/*
 * Runs a Wi-Fi safety check each time the service is started, as a chain of steps driven by events
 * on a shared bus. A start resets the shared flags, then probes connectivity and encryption on a
 * pool thread. Probe results arrive as InternetAccessEvent. Each later step (SSL strip,
 * certificate, karma, ARP, encryption) reports back as a WifiCheckEvent whose type selects the
 * next step in onWifiCheckEvent. In full-check mode every step runs and its findings are gathered
 * into one WifiStatusReport; otherwise the first finding ends the chain with a WifiAlertEvent.
 */
package com.pelsavio.tmmssuite.wifisecurity;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.wifisecurity.rougeaccess.KarmaDetectService;

import alert.WifiAlertEvent;
import arp.ArpDetector;
import event.InternetAccessEvent;
import event.WifiCheckEvent;
import event.WifiStatusReport;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import sslguard.SslStripGuard;
import certificate.CertificateChecker;
import certificate.CertificateState;
import sslstrip.SslStripChecker;
import wifiutil.ThreadPools;
import wifiutil.WifiPrefs;
import wifiutil.WifiUtils;
import bus.EventBus;
import bus.LocalEventBus;
import report.EventPublisher;
import common.DeviceUtils;
import com.pelsavio.android.base.log.Logger;
import common.NetworkUtils;

import java.lang.reflect.Method;

/**
 * Binding is not supported, so work happens only through start commands, and each start reruns the
 * whole chain on the same instance fields.
 */
public class WifiCheckService extends Service {
    private static final String TAG = "WifiCheckService";

    /**
     * Kept so that onDestroy can stop the same service it started; it stays null until karma
     * detection starts.
     */
    private Intent mKarmaDetectService;
    /**
     * Set only when quick mode reaches the ARP step; onDestroy stops it when it is non-null.
     */
    private ArpDetector arpChecker;

    /**
     * Set by unreachable "ping_bing" and "ping_google" results. Once both are set and the current
     * result is unreachable, the chain jumps to the encryption step.
     */
    private boolean bingProbed;
    private boolean googleProbed;
    /**
     * Lets only the first reachable probe result start the SSL-strip step; later results fall
     * through to the probe-name branches.
     */
    private boolean sslStripChecked;
    /**
     * Written on a pool thread in startDetection and read by the event handlers and the SSL-strip
     * check.
     */
    private boolean noInternet = false;
    /**
     * Holds the value from the current run; it is copied into alerts and the report, and it
     * decides whether the "encrypt_detect" step shows the alert.
     */
    private boolean isEncrypted = false;
    private boolean isWeakPassword = false;

    /**
     * Set when the SSL-strip step starts and cleared when the chain goes straight to the
     * encryption step; it is passed along in alerts and reports.
     */
    private boolean alertPending;
    /**
     * This flag and the three after it are set only through markIssue in full-check mode, and
     * publishResult summarizes them.
     */
    private boolean issueFound;
    private boolean sslStripFound;
    private boolean certFound;
    private boolean karmaFound;
    /**
     * Type of the latest finding; it is empty after a reset. In full mode a later finding
     * overwrites an earlier one.
     */
    private String pendingIssue;
    /**
     * Certificate step result text other than "wifi_safe", forwarded as detail to alerts and the
     * report.
     */
    private String certIssueInfo;
    /**
     * Sampled once per run in resetState, so every quick-mode branch sees the same A/B value.
     */
    private boolean certCheckEnabled;

    /**
     * Scope of both bus subscriptions; cancelling it in onDestroy stops event delivery to this
     * instance.
     */
    private final Job job = EventBus.createJob();

    private void startArpCheck() {
        // A new detector is created on each call, replacing the reference to any earlier one; only
        // the latest one is stopped in onDestroy.
        arpChecker = new ArpDetector();
        arpChecker.start(this);
    }

    private void checkMalwareCertificate() {
        Logger.debug(TAG, "check malware certificate");
        CertificateChecker.check(this);
    }

    private void startSslStripGuard(Context context) {
        SslStripGuard.start(context);
    }

    private void checkSslStrip() {
        // Passes the connectivity result that startDetection computed.
        SslStripChecker.check(this, noInternet);
    }

    /**
     * Clears the persisted results and the in-memory flags so that a previous start cannot leak
     * into this run. Until the background probe overwrites them, the persisted values read as
     * encrypted, no weak password and zero issues.
     */
    private void resetState() {
        WifiPrefs.setIssueFound(false);
        WifiPrefs.setEncrypted(true);
        WifiPrefs.setWeakPassword(false);
        WifiPrefs.setIssueCount(0);

        googleProbed = false;
        bingProbed = false;
        sslStripChecked = false;
        noInternet = false;
        alertPending = false;
        pendingIssue = "";
        certIssueInfo = "";
        certCheckEnabled = isCertificateCheckEnabled();

        issueFound = false;
        sslStripFound = false;
        certFound = false;
        karmaFound = false;

        CertificateState.reset();
    }

    /**
     * Because of the else-if, a reachable result that starts the SSL step does not set its probe
     * flag. Example: "ping_bing" unreachable sets bingProbed; then "ping_google" unreachable sets
     * googleProbed, and both being set posts "encrypt_detect". If "ping_bing" arrives reachable
     * first, the SSL chain starts and bingProbed stays false, so the encryption branch cannot
     * fire. The method returns Unit because the bus subscription takes a Kotlin function.
     */
    private Unit onInternetAccessEvent(InternetAccessEvent event) {
        Logger.info(TAG, "onInterAccessEvent: " + event.getProbe() + " result:" + event.isReachable() + ";wifiName:" + WifiUtils.getWifiName(this));
        boolean accessOk = event.isReachable();

        String event_name = event.getProbe();
        if (accessOk && !sslStripChecked) {
            sslStripChecked = true;
            alertPending = true;
            startSslStripGuard(this);
            // Each step is posted to both buses; in this class only the EventBus post is
            // subscribed to, so that post drives the next handler call.
            EventBus.getInstance().post(new WifiCheckEvent("ssl_strip_detect", "wifi_safe"));
            LocalEventBus.getInstance().dispatch(new WifiCheckEvent("ssl_strip_detect", "wifi_safe"));
        } else if (event_name.equals("ping_google")) {
            googleProbed = true;
        } else if (event_name.equals("ping_bing")) {
            bingProbed = true;
        }

        if (bingProbed && googleProbed && !accessOk) {
            alertPending = false;
            EventBus.getInstance().post((new WifiCheckEvent("encrypt_detect", "wifi_safe")));
            LocalEventBus.getInstance().dispatch((new WifiCheckEvent("encrypt_detect", "wifi_safe")));
        }

        return Unit.INSTANCE;
    }

    /**
     * Dispatches on the event type: the type names the step that just finished and the result
     * carries its verdict. In full-check mode findings are recorded through markIssue and the
     * chain runs to publishResult. In quick mode the first finding ends the chain with an alert.
     */
    private Unit onWifiCheckEvent(WifiCheckEvent event) {
        Logger.info(TAG, "WifiCheckEvent: " + event.getResult() + ";" + event.getType() + ";wifiName:" + WifiUtils.getWifiName(this));
        String value = event.getResult();
        String method = event.getType();
        if (method.equals("internet_access")) {
            // Starts the second reachability probe on a pool thread.
            pingGoogle();
        } else if (method.equals("ssl_strip_detect")) {
            // In full mode with SSL-strip checking off, posting a safe result directly lets the
            // chain advance without running the check.
            if (WifiPrefs.isFullCheck() && !WifiPrefs.isSslStripCheckEnabled()) {
                EventBus.getInstance().post(new WifiCheckEvent("ssl_strip_result", "wifi_safe"));
                LocalEventBus.getInstance().dispatch(new WifiCheckEvent("ssl_strip_result", "wifi_safe"));
            } else {
                checkSslStrip();
            }
        } else if (method.equals("ssl_strip_result")) {
            if (WifiPrefs.isFullCheck()) {
                if (WifiPrefs.isSslStripDetected()) {
                    sslStripFound = true;
                    markIssue("ssl_strip_detect");
                }

                // When the malware-certificate check is off, a safe "cert_detect" result is posted
                // so the chain still reaches the karma or report step.
                if (!WifiPrefs.isMalwareCertCheckEnabled()) {
                    EventBus.getInstance().post(new WifiCheckEvent("cert_detect", "wifi_safe"));
                    LocalEventBus.getInstance().dispatch(new WifiCheckEvent("cert_detect", "wifi_safe"));
                } else {
                    checkMalwareCertificate();
                }
            } else if (WifiPrefs.isSslStripDetected()) {
                // In quick mode an SSL-strip finding ends the chain with an alert. Otherwise
                // certCheckEnabled chooses between the certificate step and the karma step.
                pendingIssue = "ssl_strip_detect";
                showWifiAlert(true);
            } else {
                if (!certCheckEnabled)
                    startKarmaDetect();
                else
                    checkMalwareCertificate();
            }
        } else if (method.equals("cert_detect")) {
            if (WifiPrefs.isFullCheck()) {
                // Any non-empty value other than "wifi_safe" counts as a finding, and the value is
                // kept as detail.
                if (!TextUtils.isEmpty(value) && !value.equals("wifi_safe")) {
                    Logger.info(TAG, "certificate pin detect found issue");
                    certIssueInfo = value;
                    certFound = true;
                    markIssue("cert_detect");
                }

                // With karma checking on, the "karma_detect" branch publishes the report instead
                // of this one.
                if (WifiPrefs.isKarmaCheckEnabled()) {
                    startKarmaDetect();
                } else {
                    publishResult();
                }
            } else {
                // In quick mode with certCheckEnabled false, this branch posts nothing further,
                // whether or not a finding was reported.
                if (!TextUtils.isEmpty(value) && !value.equals("wifi_safe")) {
                    Logger.info(TAG, "certificate pin detect found issue");
                    certIssueInfo = value;
                    if (certCheckEnabled) {
                        pendingIssue = "cert_detect";
                        showAlertIssue();
                    }
                } else if (certCheckEnabled) {
                    startKarmaDetect();
                }
            }
        } else if (method.equals("karma_detect")) {
            if (WifiPrefs.isFullCheck()) {
                // Only the exact value "wifi_unsafe" counts as a karma finding. In full mode the
                // report is published either way.
                if (!TextUtils.isEmpty(value) && value.equals("wifi_unsafe")) {
                    Logger.info(TAG, "karma detect found issue");
                    karmaFound = true;
                    markIssue("karma_detect");
                }

                publishResult();
            } else {
                if (!TextUtils.isEmpty(value) && value.equals("wifi_unsafe")) {
                    Logger.info(TAG, "karma detect found issue");
                    pendingIssue = "karma_detect";
                    showAlertIssue();
                } else if (noInternet || NetworkUtils.isArpUnavailable()) {
                    showWifiAlert(true);
                } else {
                    Logger.debug(TAG, "checkArp");
                    startArpCheck();
                }
            }
        } else if (method.equals("arp_detect")) {
            // ARP is the last quick-mode step: the alert is always shown, but an issue is
            // persisted only for "wifi_unsafe".
            if(!TextUtils.isEmpty(value) && value.equals("wifi_unsafe")) {
                pendingIssue = "arp_detect";
                WifiPrefs.setIssueFound(true);
            }
            showWifiAlert(true);
        } else if (method.equals("encrypt_detect")) {
            // In this step shouldShow is true only for an unencrypted network.
            if (!isEncrypted)
                showWifiAlert(true);
            else {
                showWifiAlert(false);
            }
        }

        return Unit.INSTANCE;
    }

    private void registerEventHandlers() {
        // Called from onCreate, so both handlers are registered before the first onStartCommand
        // posts any event.
        EventBus.getInstance().subscribe(job, InternetAccessEvent.class, this::onInternetAccessEvent);
        EventBus.getInstance().subscribe(job, WifiCheckEvent.class, this::onWifiCheckEvent);
    }

    /**
     * Terminal step in full-check mode: takes the flags and the CertificateState lists as they are
     * at this point and puts them into one report.
     */
    private void publishResult() {
        EventPublisher pub = EventPublisher.getInstance();
        WifiStatusReport event =
                new WifiStatusReport(issueFound, pendingIssue, noInternet, isEncrypted,
                        alertPending, certIssueInfo, sslStripFound, certFound, karmaFound,
                        CertificateState.malwareCertificates, CertificateState.untrustedCertificates,
                        CertificateState.userCertificates, CertificateState.systemCertificates);
        pub.publish(event);
    }

    /**
     * Looks up the A/B flag by reflection; if the lookup or the invocation throws, it returns
     * true, so certificate checks stay on.
     */
    private boolean isCertificateCheckEnabled() {
        try {
            Class clazz = ABTest.class;
            Method m = clazz.getDeclaredMethod("shouldCheckCertificate");
            if (m != null) {
                boolean flag = (Boolean)m.invoke(clazz);
                Logger.debug(TAG, "should cerficate pin:" + flag);
                return flag;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Posts the same alert to both buses. shouldShow says whether to display it, and the other
     * fields carry the details gathered so far.
     */
    private void showWifiAlert(boolean shouldShow) {
        Logger.debug(TAG, "showWifiAlertInfo; " + WifiPrefs.isSslStripDetected());

        EventBus.getInstance().post(new WifiAlertEvent(shouldShow, pendingIssue, certIssueInfo, noInternet,
                alertPending, isEncrypted));

        LocalEventBus.getInstance().dispatch(new WifiAlertEvent(shouldShow, pendingIssue, certIssueInfo, noInternet,
                alertPending, isEncrypted));
    }

    private void pingGoogle() {
        // The reachability check is network I/O, so it runs on the pool; its result comes back
        // tagged as "ping_google".
        ThreadPools.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean accessOk = WifiUtils.isReachable(WifiCheckService.this, "https://www.bing.com");

                EventBus.getInstance().post(new InternetAccessEvent("ping_google", accessOk));
                LocalEventBus.getInstance().dispatch(new InternetAccessEvent("ping_google", accessOk));
            }
        });
    }

    @TargetApi(26)
    private void startKarmaDetect() {
        Logger.debug(TAG, "Karma detect service start.");
        if (DeviceUtils.isKarmaDetectSupported(this)) {
            try {
                this.mKarmaDetectService = new Intent(this, KarmaDetectService.class);
                this.startService(this.mKarmaDetectService);
            } catch (IllegalStateException e) {
                Logger.warn(TAG, "Not allowed to start karma service Intent");
                EventBus.getInstance().post(new WifiCheckEvent("karma_detect", "wifi_safe"));
                LocalEventBus.getInstance().dispatch(new WifiCheckEvent("karma_detect", "wifi_safe"));
            }

            Logger.debug(TAG, "Karma detect service start successfully.");
        } else {
            Logger.debug(TAG, "Karma detect service start failure.");
            EventBus.getInstance().post(new WifiCheckEvent("karma_detect", "wifi_safe"));
            LocalEventBus.getInstance().dispatch(new WifiCheckEvent("karma_detect", "wifi_safe"));
        }
    }

    /**
     * Runs on every start command: the state is reset synchronously, then the probes run on a pool
     * thread.
     */
    private void startDetection() {
        resetState();

        ThreadPools.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Short-circuit order: any one of the restricted, unreachable or captive-portal
                // checks is enough to mark the network as having no internet.
                if (WifiUtils.isRestricted() ||
                        !WifiUtils.isReachable(WifiCheckService.this, "https://probe.wifi-check.example") ||
                        WifiUtils.isCaptivePortal(WifiCheckService.this))
                    noInternet = true;

                isEncrypted = WifiUtils.isEncrypted(WifiCheckService.this);
                isWeakPassword = WifiUtils.isWeakPassword(WifiCheckService.this);

                Logger.debug(TAG, "isEncrypt:" + isEncrypted);
                Logger.debug(TAG, "isWeakPassword:" + isWeakPassword);

                // Persists the probe results so that readers of WifiPrefs see this network's
                // values.
                WifiPrefs.setEncrypted(isEncrypted);
                WifiPrefs.setWeakPassword(isWeakPassword);
                WifiPrefs.setWifiName(WifiUtils.getWifiName(WifiCheckService.this));

                // With no internet the SSL, certificate and karma steps are skipped, and the chain
                // goes straight to the encryption step.
                if (noInternet) {
                    alertPending = false;
                    EventBus.getInstance().post((new WifiCheckEvent("encrypt_detect", "wifi_safe")));
                    LocalEventBus.getInstance().dispatch((new WifiCheckEvent("encrypt_detect", "wifi_safe")));
                } else {
                    // The reachability results continue the check chain in onInternetAccessEvent.
                    EventBus.getInstance().post(new WifiCheckEvent("internet_access", "wifi_safe"));
                    LocalEventBus.getInstance().dispatch(new WifiCheckEvent("internet_access", "wifi_safe"));

                    // This probe runs on the current pool thread while pingGoogle's probe runs on
                    // another, so the two results can reach onInternetAccessEvent in either order.
                    boolean accessOk = WifiUtils.isReachable(WifiCheckService.this, "https://www.google.com");
                    EventBus.getInstance().post(new InternetAccessEvent("ping_bing", accessOk));
                    LocalEventBus.getInstance().dispatch(new InternetAccessEvent("ping_bing", accessOk));
                }
            }
        });
    }

    private void showAlertIssue() {
        // Quick-mode finding: persists the issue and shows the alert at once.
        WifiPrefs.setIssueFound(true);
        showWifiAlert(true);
    }

    private void markIssue(String type) {
        // Full-mode finding: records it without alerting; publishResult reports it later.
        issueFound = true;
        WifiPrefs.setIssueFound(true);
        pendingIssue = type;
    }

    @Override
    public IBinder onBind(Intent i) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        registerEventHandlers();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        // Stops the karma service and the ARP detector only if this instance started them, then
        // cancels the job so that no further events reach the handlers.
        if (mKarmaDetectService != null)
            stopService(mKarmaDetectService);

        if (arpChecker != null)
            arpChecker.stop();

        EventBus.cancel(job);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand: " + startId);
        startDetection();

        // The system will not recreate the service after it is killed, so a check runs only on an
        // explicit start.
        return START_NOT_STICKY;
    }
}

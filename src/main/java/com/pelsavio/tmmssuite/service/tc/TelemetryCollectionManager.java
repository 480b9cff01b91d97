/*
 * Turns app usage events into telemetry: each public static method logs a debug line, asks the
 * NetworkJobManager singleton to start a backend telemetry report with a fixed integer code, and
 * for many events also calls a matching FireBaseTracker method. The class itself keeps no state;
 * the only shared, persisted state is in TelemetryCollectionKV, which holds the once-per-day
 * session timestamp, the one-shot flags for several feature-enabled events and two
 * first-permission-page choices. Most methods can be called in any order and any number of times,
 * each call producing a new report. sessionStart is gated on login, a stored serial and elapsed
 * time. listenSessionStartEvent registers an EventBus collector for UpdateTask events.
 */
package com.pelsavio.tmmssuite.service.tc;

import android.app.AlarmManager;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.service.HTTPGetJob;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import app.core2.AppUtils;
import app.core2.TmmsLogger2;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.permissions2.EventHandlerLambda;
import events.UpdateTask;
import util.AccountUtils;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated from
 * outside. Callers use the static methods directly; none of them reads or writes an instance
 * field.
 */
public final class TelemetryCollectionManager {
    /**
     * Tag for the debug and error lines written here; sessionStart is the one method that logs
     * under HTTPGetJob.TAG instead.
     */
    private static final String LOG_TAG = "TCLog";

    /**
     * The only instance, created by the private constructor. Because every method is static and
     * the class has no instance fields, this object carries no state.
     */
    public static final TelemetryCollectionManager INSTANCE = new TelemetryCollectionManager();

    /**
     * Runs on every call with no login, serial or time check, unlike sessionStart, so each app
     * launch sends backend code 0 and a Firebase launch event.
     */
    public static final void launchAPP() {
        // backend
        TmmsLogger2.debugTagged(LOG_TAG, "launchAPP");
        // The backend report is started before the Firebase call, so the report is still requested
        // if the Firebase step throws.
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(0);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAppLaunch();
    }

    /**
     * Registers a collector for UpdateTask events that is bound to the START_TELEMETRY_SESSION
     * handler.
     */
    public static final void listenSessionStartEvent() {
        // Each call passes a newly created job from CoroutineJobs.createJob, together with two
        // null arguments and the constant 3, which are passed on unchanged.
        EventBus.launchCollector(CoroutineJobs.createJob(), null, null, UpdateTask.class,
                EventHandlerLambda.START_TELEMETRY_SESSION, 3);
    }

    /**
     * Reports a session start (backend code 15) only when three gates pass in order: the user is
     * logged in, a serial is stored, and at least a day has passed since the last recorded session
     * start. If any gate fails it returns silently and leaves the stored timestamp unchanged.
     */
    public static final void sessionStart() {
        // When logged out nothing is written, so the first qualifying call after login can still
        // report that day.
        if (AccountUtils.isLoggedIn(AppGlobals.appContext)) {    // only when login to record session
            // TextUtils.isEmpty is true for both null and "", so either value skips the report
            // without touching the timestamp.
            if(TextUtils.isEmpty(NetworkJobManager.getInstance(AppGlobals.appContext).getLatestSerial())) {
                // no serial id: nothing is reported
            } else {
                // if the session was already logged within the last day, we won't log it again
                if (System.currentTimeMillis() - TelemetryCollectionKV.getLastTimeSessionStartRecorded() >= AlarmManager.INTERVAL_DAY) {
                    // AlarmManager.INTERVAL_DAY is 86,400,000 ms. With the last record at T, a
                    // call at T + 86,399,999 is skipped and a call at T + 86,400,000 reports. If
                    // the clock moves back before T, the difference is negative and reports stop
                    // until it passes T plus one day again.
                    TmmsLogger2.debugTagged(HTTPGetJob.TAG, "log session start");
                    // The timestamp is written before the report is started, so the one-day window
                    // begins even if the report job later fails. This write is also what keeps
                    // repeated calls within the day from reporting again.
                    TelemetryCollectionKV.setLastTimeSessionStartRecorded(System.currentTimeMillis());

                    // backend
                    NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(15);
                }
            }
        }
    }

    /**
     * Unguarded: every visit to the main page sends code 3, so repeated visits produce repeated
     * reports.
     */
    public static final void mainUIPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainUIPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(3);
    }

    /**
     * Backend-only event with code 6; the yearly variant below uses 7. Neither calls Firebase.
     */
    public static final void ootActionMonthly() {
        TmmsLogger2.debugTagged(LOG_TAG, "ootActionMonthly");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(6);
    }

    public static final void ootActionYearly() {
        TmmsLogger2.debugTagged(LOG_TAG, "ootActionYearly");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(7);
    }

    /**
     * Sends two reports: telemetry code 1 and a PUM report labelled "FirstOpen". The label string
     * is what the PUM report receives, so renaming it changes what is sent.
     */
    public static final void eulaPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "eulaPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(1);
        // PUM reports go through a separate NetworkJobManager method from the numbered telemetry
        // reports.
        NetworkJobManager.getInstance(AppGlobals.appContext).startPUMReport("FirstOpen");
    }

    /**
     * Code 4 on the backend, paired with the Firebase activation event. The IAP variant below
     * follows the same shape with code 5.
     */
    public static final void activationAC() {
        TmmsLogger2.debugTagged(LOG_TAG, "activationAC");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(4);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackActivationAC();
    }

    /**
     * Differs from activationAC only in the code (5) and the Firebase method called.
     */
    public static final void activationIAP() {
        TmmsLogger2.debugTagged(LOG_TAG, "activationIAP");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(5);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackActivationIAP();
    }

    /**
     * Like eulaPageView, it sends a numbered report (2) and a PUM report, here labelled
     * "AcceptEula".
     */
    public static final void acceptEula() {
        TmmsLogger2.debugTagged(LOG_TAG, "acceptEula");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(2);
        NetworkJobManager.getInstance(AppGlobals.appContext).startPUMReport("AcceptEula");
    }

    /**
     * Code 16 plus a Firebase event. Nothing here stops repeated calls, so each call reports.
     */
    public static final void enterBackground() {
        TmmsLogger2.debugTagged(LOG_TAG, "enterBackground");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(16);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackEnterBackground();
    }

    // activation
    public static final void activationLogin() {
        // One of three methods that also send a PUM report; this one uses code 13 and the label
        // "ActivationLogin", followed by the Firebase event.
        TmmsLogger2.debugTagged(LOG_TAG, "activationLogin");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(13);
        NetworkJobManager.getInstance(AppGlobals.appContext).startPUMReport("ActivationLogin");

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackActivationLogin();
    }

    /**
     * Sends code 17 and the Firebase token event, then logs the trial state.
     */
    public static final void tokenSuccess() {
        TmmsLogger2.debugTagged(LOG_TAG, "tokenSuccess");

        // backend
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(17);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackTokenSuccess();

        // isTrial is read after both reports are requested, and the line is written through
        // errorTagged rather than debugTagged.
        TmmsLogger2.errorTagged(LOG_TAG, "after token success, check is trial = " +
                NetworkJobManager.getInstance(AppGlobals.appContext).isTrial());
    }



    /**
     * The failure case uses code 47, not a code next to tokenSuccess's 17. Codes in this class are
     * fixed per event and are not assigned in declaration order.
     */
    public static final void tokenFail() {
        TmmsLogger2.debugTagged(LOG_TAG, "tokenFail");

        // backend
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(47);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackTokenFail();
    }


    /**
     * Card clicks (18) also go to Firebase, while the security scan page view below (19) is
     * backend only.
     */
    public static final void securityScanCardClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "securityScanCardClick");
        // backend
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(18);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSecurityCardClick();
    }

    public static final void securityScanPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "securityScanPageView");
        // backend
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(19);
    }

    /**
     * Opening the pre-install scan is reported on every call (20); turning it on is handled
     * once-only by the next method.
     */
    public static final void openPreInstallScan() {
        TmmsLogger2.debugTagged(LOG_TAG, "openPreInstallScan");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(20);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackPreInstallScanOpen();
    }

    /**
     * One-shot event: once the persisted flag is true, later calls do nothing. The report can only
     * be sent again if the flag is cleared elsewhere.
     */
    public static final void preInstallScanOn() {
        if (TelemetryCollectionKV.getPreInstallScanOnRecorded() == false) {
            TmmsLogger2.debugTagged(LOG_TAG, "preInstallScanOn");
            // The flag is set before the report and Firebase calls, so a failing report is not
            // retried on a later call.
            TelemetryCollectionKV.setPreInstallScanOnRecorded(true);
            NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(21);

            // fcm
            FireBaseTracker.getInstance(AppGlobals.appContext).trackPreInstallScanOn();
        }
    }

    /**
     * The DorleNor group has three events: page view 22 (backend only), open 23 (backend and
     * Firebase) and the one-shot "on" event 24.
     */
    public static final void dorleNorPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "dorleNorPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(22);
    }

    public static final void openDorleNor() {
        TmmsLogger2.debugTagged(LOG_TAG, "openDorleNor");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(23);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackDorleNorOpen();
    }

    /**
     * Same once-only pattern as preInstallScanOn, but with its own TelemetryCollectionKV flag, so
     * each feature's "on" event is tracked independently.
     */
    public static final void dorleNorOn() {
        if (TelemetryCollectionKV.getDorleNorOnRecorded() == false) {
            TmmsLogger2.debugTagged(LOG_TAG, "dorleNorOn");
            TelemetryCollectionKV.setDorleNorOnRecorded(true);
            NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(24);

            // fcm
            FireBaseTracker.getInstance(AppGlobals.appContext).trackDorleNorOn();
        }
    }

    /**
     * The WifiChecker group uses codes 25 (page view), 26 (open) and 27 (one-shot "on").
     */
    public static final void wifiCheckerPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "wifiCheckerPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(25);
    }

    public static final void openWifiChecker() {
        TmmsLogger2.debugTagged(LOG_TAG, "openWifiChecker");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(26);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackWifiCheckerOpen();
    }

    /**
     * Once-only for the same reason as dorleNorOn: the flag is set before reporting.
     */
    public static final void wifiCheckerOn() {
        if (TelemetryCollectionKV.getWifiCheckerOnRecorded() == false) {
            TmmsLogger2.debugTagged(LOG_TAG, "wifiCheckerOn");
            TelemetryCollectionKV.setWifiCheckerOnRecorded(true);
            NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(27);

            // fcm
            FireBaseTracker.getInstance(AppGlobals.appContext).trackWifiCheckerOn();
        }
    }

    /**
     * The SymeNix group uses codes 28, 29 and 30, following the same view / open / once-only "on"
     * shape.
     */
    public static final void symeNixPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "symeNixPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(28);
    }

    public static final void openSymeNix() {
        TmmsLogger2.debugTagged(LOG_TAG, "openSymeNix");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(29);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSymeNixOpen();
    }

    /**
     * Guarded by its own KV flag; after the first recorded "on", later calls neither log nor
     * report.
     */
    public static final void symeNixOn() {
        if (TelemetryCollectionKV.getSymeNixOnRecorded() == false) {
            TmmsLogger2.debugTagged(LOG_TAG, "symeNixOn");
            TelemetryCollectionKV.setSymeNixOnRecorded(true);
            NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(30);

            // fcm
            FireBaseTracker.getInstance(AppGlobals.appContext).trackSymeNixOn();
        }
    }

    /**
     * Hub page view, code 31, backend only. Hub actions that follow use codes 32 to 38 and each
     * also calls Firebase.
     */
    public static final void hubPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(31);
    }

    /**
     * Code 32 plus Firebase, reported on every click.
     */
    public static final void hubEntryClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubEntryClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(32);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubEntryClick();
    }

    /**
     * Install and open for each promoted app are separate events: 33 and 34 here, 35 and 36 for
     * the next pair.
     */
    public static final void hubPwmInstall() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubPwmInstall");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(33);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubPwmInstall();
    }

    public static final void hubPwmOpen() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubPwmOpen");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(34);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubPwmOpen();
    }

    /**
     * Code 35 plus Firebase; it mirrors hubPwmInstall with its own code.
     */
    public static final void hubPwpInstall() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubPwpInstall");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(35);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubPwpInstall();
    }

    public static final void hubPwpOpen() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubPwpOpen");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(36);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubPwpOpen();
    }

    /**
     * Code 37 plus Firebase.
     */
    public static final void hubShareLink() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubShareLink");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(37);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubShareLink();
    }

    /**
     * Code 38. The Firebase method name differs from this method's name, so search by the Firebase
     * call when tracing this event there.
     */
    public static final void hubPremiumServiceContact() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubPremiumServiceContact");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(38);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackHubServiceContact();
    }

    // hubNotificationInstallShow
    public static final void hubNotificationInstallShow() {
        // The hub notification events are backend only: the three "show" events use 39 to 41 and
        // the matching "click" events use 42 to 44, in the same Install, PAD, Leak order.
        TmmsLogger2.debugTagged(LOG_TAG, "hubNotificationInstallShow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(39);
    }

    public static final void hubNotificationPADShow() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubNotificationPADShow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(40);
    }

    public static final void hubNotificationLeakShow() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubNotificationLeakShow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(41);
    }

    /**
     * The click counterpart of hubNotificationInstallShow, three codes higher (42 vs 39); the PAD
     * and Leak pairs keep the same offset.
     */
    public static final void hubNotificationInstallClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubNotificationInstallClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(42);
    }

    public static final void hubNotificationPADClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubNotificationPADClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(43);
    }

    public static final void hubNotificationLeakClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "hubNotificationLeakClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(44);
    }

    /**
     * Tutorial card click, code 45, also sent to Firebase; the page view below (46) is backend
     * only.
     */
    public static final void tutorialCardClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "tutorialCardClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(45);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackTutorialCardClick();
    }

    public static final void tutorialPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "tutorialPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(46);
    }

    /**
     * The SSO flow reports page view 48 (backend only), then one of complete 49, cancel 50 or fail
     * 51, each also sent to Firebase.
     */
    public static final void ssoPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "ssoPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(48);
    }

    public static final void ssoComplete() {
        TmmsLogger2.debugTagged(LOG_TAG, "ssoComplete");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(49);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSSOComplete();
    }

    /**
     * Cancel and fail are separate from complete, so a flow can be counted as started (48) without
     * a matching outcome if none of the three is called.
     */
    public static final void ssoCancel() {
        TmmsLogger2.debugTagged(LOG_TAG, "ssoCancel");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(50);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSSOCancel();
    }

    public static final void ssoFail() {
        TmmsLogger2.debugTagged(LOG_TAG, "ssoFail");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(51);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSSOFail();
    }

    /**
     * Transfer page view (52) is backend only; success (53) also goes to Firebase.
     */
    public static final void transferPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "transferPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(52);
    }

    public static final void transferSuccess() {
        TmmsLogger2.debugTagged(LOG_TAG, "transferSuccess");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(53);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackTransferSuccess();
    }

    /**
     * Purchase page view, code 54, backend only.
     */
    public static final void purchasePageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "purchasePageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(54);
    }

    /**
     * Key entry has page view 55 and success 56; only success also goes to Firebase.
     */
    public static final void inputKeyPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "inputKeyPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(55);
    }

    public static final void inputKeySuccess() {
        TmmsLogger2.debugTagged(LOG_TAG, "inputKeySuccess");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(56);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackInputKeySuccess();
    }

    /**
     * Unlike most page views in this class, the OAuth page view also calls Firebase.
     */
    public static final void oauthPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "oauthPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(57);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackOAuthPageView();
    }

    /**
     * Code 58 plus Firebase.
     */
    public static final void oauthSuccess() {
        TmmsLogger2.debugTagged(LOG_TAG, "oauthSuccess");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(58);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackOAuthSuccess();
    }

    /**
     * The EvriVo group uses 59 (view), 60 (open) and 61 ("on").
     */
    public static final void evriVoPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "evriVoPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(59);
    }

    public static final void openEvriVo() {
        TmmsLogger2.debugTagged(LOG_TAG, "openEvriVo");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(60);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackEvriVoOpen();
    }

    /**
     * Unlike preInstallScanOn, dorleNorOn, wifiCheckerOn and symeNixOn, this has no
     * TelemetryCollectionKV guard, so it reports on every call.
     */
    public static final void evriVoOn() {
        TmmsLogger2.debugTagged(LOG_TAG, "evriVoOn");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(61);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackEvriVoOn();
    }

    /**
     * Code 62, backend only.
     */
    public static final void things2fixPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "things2fixPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(62);
    }

    // click ignore
    public static final void wifiCheckerIgnore() {
        // The "ignore" events are not numbered in declaration order: wifiChecker 64, symeNix 65,
        // evriVo 63.
        TmmsLogger2.debugTagged(LOG_TAG, "wifiCheckerIgnore");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(64);
    }

    public static final void symeNixIgnore() {
        TmmsLogger2.debugTagged(LOG_TAG, "symeNixIgnore");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(65);
    }

    /**
     * Uses code 63, the lowest of the three ignore codes, though it is declared last.
     */
    public static final void evriVoIgnore() {
        TmmsLogger2.debugTagged(LOG_TAG, "evriVoIgnore");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(63);
    }


    /**
     * Permission set (66) and permission on (67) are both sent to the backend and Firebase on
     * every call.
     */
    public static final void permissionSet() {
        TmmsLogger2.debugTagged(LOG_TAG, "permissionSet");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(66);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackPermissionSet();
    }

    public static final void permissionOn() {
        TmmsLogger2.debugTagged(LOG_TAG, "permissionOn");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(67);

        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackPermissionOn();
    }

    /**
     * Cross-promotion entry points use codes 68 to 71 (menu, main, popup, things2fix), all backend
     * only.
     */
    public static final void crossPromotionMenu() {
        TmmsLogger2.debugTagged(LOG_TAG, "crossPromotionMenu");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(68);
    }

    public static final void crossPromotionMain() {
        TmmsLogger2.debugTagged(LOG_TAG, "crossPromotionMain");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(69);
    }

    public static final void crossPromotionPopup() {
        TmmsLogger2.debugTagged(LOG_TAG, "crossPromotionPopup");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(70);
    }

    public static final void crossPromotionThings2fix() {
        TmmsLogger2.debugTagged(LOG_TAG, "crossPromotionThings2fix");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(71);
    }


    /**
     * Each promotePWP method calls AppUtils.checkBridge before starting its report. Codes are 76
     * here, 75 for promotePWPInReport and 77 for promotePWPInWifiResult.
     */
    public static final void promotePWPInReportWifi() {
        TmmsLogger2.debugTagged(LOG_TAG, "promotePWPInReportWifi");
        AppUtils.checkBridge();
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(76);

    }


    /**
     * Same shape as promotePWPInReportWifi, with code 75.
     */
    public static final void promotePWPInReport() {
        TmmsLogger2.debugTagged(LOG_TAG, "promotePWPInReport");
        AppUtils.checkBridge();
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(75);

    }

    /**
     * Same shape, with code 77.
     */
    public static final void promotePWPInWifiResult() {
        TmmsLogger2.debugTagged(LOG_TAG, "promotePWPInWifiResult");
        AppUtils.checkBridge();
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(77);
    }

    // nss
    public static final void nssMainEntry() {
        // The nss events are backend only: main entry 78, renew 79, PAD 80.
        TmmsLogger2.debugTagged(LOG_TAG, "nssMainEntry");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(78);
    }

    /**
     * Code 79, backend only.
     */
    public static final void nssRenew() {
        TmmsLogger2.debugTagged(LOG_TAG, "nssRenew");
        // click renew button
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(79);
    }

    /**
     * Code 80, backend only.
     */
    public static final void nssPad() {
        TmmsLogger2.debugTagged(LOG_TAG, "nssPad");
        // click pad
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(80);
    }

    // sss
    public static final void firstPermissionPageView() {
        // The first permission page reports its view (81), then one of two choices, each of which
        // also persists a flag.
        TmmsLogger2.debugTagged(LOG_TAG, "firstPermissionPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(81);
    }

    public static final void firstPermissionAllowNow() {
        TmmsLogger2.debugTagged(LOG_TAG, "firstPermissionAllowNow");
        // The KV flag is written before the report, so the stored choice is kept whether or not
        // the report job succeeds.
        TelemetryCollectionKV.setFirstTimePermissionPageAllowNow(true);
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(82);
    }

    public static final void firstPermissionSkip() {
        TmmsLogger2.debugTagged(LOG_TAG, "firstPermissionSkip");
        // Records the skip in TelemetryCollectionKV, then reports 83. Both this flag and the
        // allow-now flag can end up set if both methods are called.
        TelemetryCollectionKV.setSkipFirstTimePermissionPage(true);
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(83);
    }


    /**
     * The sss events are backend only and run from 84 to 94 in declaration order, each reported on
     * every call.
     */
    public static final void sssBoyClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssBoyClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(84);
    }

    public static final void sssGotItClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssGotItClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(85);
    }

    public static final void sssIconClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssIconClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(86);
    }

    /**
     * The IDS popup has show 87, then review now 88 or maybe later 89.
     */
    public static final void sssPopupIDSShow() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssPopupIDSShow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(87);
    }

    public static final void sssPopupIDSReviewNow() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssPopupIDSReviewNow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(88);
    }

    public static final void sssPopupIDSMaybeLater() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssPopupIDSMaybeLater");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(89);
    }

    /**
     * The done popup uses show 90 and OK 91.
     */
    public static final void sssPopupDoneShow() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssPopupDoneShow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(90);
    }

    public static final void sssPopupDoneOK() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssPopupDoneOK");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(91);
    }

    /**
     * Dashboard show (92) and cancel (93); sssPAD uses 94.
     */
    public static final void sssDashboardShow() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssDashboardShow");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(92);
    }

    public static final void sssDashboardCancel() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssDashboardCancel");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(93);
    }

    public static final void sssPAD() {
        TmmsLogger2.debugTagged(LOG_TAG, "sssPAD");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(94);
    }


    /**
     * Reports code 95 and the Firebase icon-shown event. Its debug line carries the text
     * "firstPermissionPageView", so searching logs for this method's name will not find it.
     */
    public static final void aiChatbotIconMainPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "firstPermissionPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(95);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAiChatbotIconShown();
    }

    /**
     * The chatbot icon and popup events (96 to 98) each go to both the backend and Firebase.
     */
    public static final void aiChatbotIconClick() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotIconClick");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(96);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAiChatbotIconClick();
    }

    public static final void aiChatbotPopupView() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotPopupView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(97);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAiChatbotPopupShown();
    }

    public static final void aiChatbotPopupClickOk() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotPopupClickOk");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(98);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackAiChatbotPopupClickOk();
    }

    /**
     * The sidebar taps use codes 99, 100, then 102 to 105, each also sent to Firebase.
     */
    public static final void mainPageSidebarTapSettings() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainPageSidebarTapSettings");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(99);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMainPageSidebarTapSettings();
    }

    public static final void mainPageSidebarTapBuy() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainPageSidebarTapBuy");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(100);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMainPageSidebarTapBuy();
    }

    /**
     * Code 102, not 101, follows mainPageSidebarTapBuy's 100.
     */
    public static final void mainPageSidebarTapSupport() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainPageSidebarTapSupport");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(102);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMainPageSidebarTapSupport();
    }

    public static final void mainPageSidebarTapCrossPromotion() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainPageSidebarTapCrossPromotion");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(103);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMainPageSidebarTapCrossPromotion();
    }

    public static final void mainPageSidebarTapShare() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainPageSidebarTapShare");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(104);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMainPageSidebarTapShare();
    }

    public static final void mainPageSidebarTapFeedback() {
        TmmsLogger2.debugTagged(LOG_TAG, "mainPageSidebarTapFeedback");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(105);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMainPageSidebarTapFeedback();
    }

    /**
     * Backend only, code 106, unlike the sidebar and settings taps around it.
     */
    public static final void aiChatbotClickBack() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotClickBack");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(106);
    }

    /**
     * The settings taps use 107 (help) and 108 (support), each also sent to Firebase.
     */
    public static final void settingPageTapHelp() {
        TmmsLogger2.debugTagged(LOG_TAG, "settingPageTapHelp");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(107);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSettingPageTapHelp();
    }

    public static final void settingPageTapSupport() {
        TmmsLogger2.debugTagged(LOG_TAG, "settingPageTapSupport");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(108);
        // fcm
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSettingPageTapSupport();
    }

    /**
     * The chatbot lifecycle events 109 to 113 (launch, page view, close, launch help, close help)
     * are backend only.
     */
    public static final void aiChatbotLaunch() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotLaunch");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(109);
    }

    public static final void aiChatbotPageView() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotPageView");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(110);
    }

    public static final void aiChatbotClose() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotClose");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(111);
    }

    public static final void aiChatbotLaunchHelp() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotLaunchHelp");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(112);
    }

    public static final void aiChatbotCloseHelp() {
        TmmsLogger2.debugTagged(LOG_TAG, "aiChatbotCloseHelp");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(113);
    }

    /**
     * LandeDor launch (114) and close (115) are separate events, so a launch without a close is
     * possible in the data.
     */
    public static final void launchLandeDor() {
        // launch air support
        TmmsLogger2.debugTagged(LOG_TAG, "launchLandeDor");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(114);
    }

    public static final void closeLandeDor() {
        // close air support
        TmmsLogger2.debugTagged(LOG_TAG, "closeLandeDor");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(115);
    }

    /**
     * Messenger launch 116 and Line launch 117 are backend only.
     */
    public static final void launchFbMessenger() {
        TmmsLogger2.debugTagged(LOG_TAG, "launchFbMessenger");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(116);
    }

    public static final void launchLine() {
        TmmsLogger2.debugTagged(LOG_TAG, "launchLine");
        NetworkJobManager.getInstance(AppGlobals.appContext).startTelemetryReport(117);
    }


    //open call block
    public static final void openCallblock() {
        // The only method here with no backend report: it logs and calls Firebase only.
        TmmsLogger2.debugTagged(LOG_TAG, "openCallblock");
        FireBaseTracker.getInstance(AppGlobals.appContext).trackCallblockOpen();
    }




    /**
     * Private and empty, so the only instance is INSTANCE and no other code can create one.
     */
    private TelemetryCollectionManager() {
    }

}

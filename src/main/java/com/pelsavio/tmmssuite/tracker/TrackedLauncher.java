/*
 * Turns a notification or launcher tap into the right in-app screen: dispatch reads the integer
 * "Trigger" extra from the launch intent and builds one destination intent per trigger value.
 * Before that, it records the notification click and cancels the clicked notification using the
 * notification extras, whether or not a trigger is present. After the switch it copies any SSS
 * deep link onto the destination, reports a feature click when the branch left a feature name set,
 * and checks whether account setup is complete, unless the branch cleared checkSetupAccount. It
 * starts the destination only when setup is done or skipped, and finishes itself on every path, so
 * the activity never stays on the back stack.
 */
package com.pelsavio.tmmssuite.tracker;

import app.util.LogHelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.SharedHelpers;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.crypto.AesEncryption;
import notification.NotificationUtils;
import app.icon.NotificationHelper;
import app.scan3.ScanAgent;
import app.setup.SssStatus;
import app.sso.SsoProviderHelper;
import billing.PaymentStatusNotifier;
import perf.config.SizedHashMap;
import enumutil.EnumOrdinals;

import com.bumptech.glide.CommonHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.appreport.activity.ReportMainActivity;
import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.scanner.threat.UpdateLog;
import com.pelsavio.tmmssuite.consumer.sss.SssDeepLinkData;
import com.pelsavio.tmmssuite.consumer.sss.SssWebViewActivity;
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;
import com.pelsavio.tmmssuite.service.pmac.PmacMessage;

import javax.crypto.BadPaddingException;

/**
 * An activity whose whole life is one dispatch call: both onCreate overloads call dispatch right
 * after super, and dispatch always ends with finish().
 */
public class TrackedLauncher extends Activity {
    /**
     * Looked up in the trigger 15 branch by the "feature_demo_type" extra; a miss falls back to
     * the promotion target resolved by CommonHelpers.v.
     */
    public static final SizedHashMap featureDemoActivities = new SizedHashMap(3);

    /**
     * Assigned once in the static block from AppScope.tagOf and used as the log tag for every
     * TmmsLogger2 call in dispatch.
     */
    public static final String TAG;

    /**
     * Starts true for each new activity instance. Branches 13, 1 and 21, and branch 39 when it has
     * a URL, set it false so the setup-account gate after the switch is skipped and isDoneSetUp is
     * forced true.
     */
    public boolean checkSetupAccount = true;

    static {
        new SizedHashMap(4);
        TAG = AppScope.tagOf(TrackedLauncher.class);
    }

    /**
     * Works in four phases that must stay in this order: notification bookkeeping, choosing
     * iIntent and feature in the trigger switch, enriching and tracking, then the setup gate and
     * launch. Each switch branch must leave iIntent either null (start nothing) or fully built,
     * because later phases only add the deep link and the "Trigger" extra.
     */
    public final void dispatch() {
        TmmsLogger2.debugTagged(TAG, "TrackedLauncher begin dispatch");
        // This is the same launch intent that is fetched again below as intent; bundle holds its
        // extras and drives the trigger switch, while intent is used for extra lookups inside the
        // branches.
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        TmmsLogger2.errorTagged(TAG, "bundle is null? " + (bundle == null));

        // The default survives only in branches that never assign feature, which are 11, 10 and
        // 14, the optimizer triggers. So those three report "LowMemoryBattery", while every other
        // branch either sets its own name or sets null to skip the feature click report.
        String feature = "LowMemoryBattery";

        // notification event tracking
        Intent intent = getIntent();
        // Runs for any launch that has extras, even with no "Trigger" key. Missing keys fall back
        // to id -1, clicked false and empty strings, so a plain launch neither reports nor cancels
        // anything.
        if (intent != null) {
            Bundle bundleInner = intent.getExtras();
            if (bundleInner != null) {
                int notificationId = bundleInner.getInt("key_notification_id", -1);
                boolean notiClicked = bundleInner.getBoolean("key_notification_clicked", false);
                String notiTitle = bundleInner.getString("key_notification_title", "");
                String notiText = bundleInner.getString("key_notification_content", "");
                String clickSource = bundleInner.getString("key_notification_click_source", "");
                // A click is reported unless the source is exactly "source_center"; an absent
                // source defaults to "" and is reported. Example: clicked true, source
                // "source_center", id 12 gives no report, but notification 12 is still cancelled
                // by the next check.
                if (notiClicked
                        && !"source_center".equals(clickSource)) {
                    FireBaseTracker.getInstance(TrackedLauncher.this).trackNotiClick(notificationId, notiTitle, notiText);
                }
                // Cancelling depends only on the click flag and a real id, not on the click
                // source.
                if (notiClicked
                        && notificationId != -1) {
                    // cancel the notification which has been clicked
                    NotificationUtils.INSTANCE.cancel(notificationId);
                }
            }
        }

        // A null bundle skips the switch, the tracking and the setup gate entirely and goes
        // straight to finish().
        if(bundle != null) {
            // getInt returns 0 when the key is missing. No case matches 0, so the default branch
            // leaves iIntent null. The setup gate still runs, though: with setup incomplete, only
            // the setup entry screen is launched.
            int triggerSource = bundle.getInt("Trigger");

            LogHelper.logConcat("TrackedLauncher from ", triggerSource, TAG);

            // Stays null in the default branch, in branch 20 when the action or URL is missing or
            // not handled, in branch 39 without a URL, and in branch 41 for an unmapped action.
            // Any of these makes the launch step a no-op.
            Intent iIntent = null;

            // Set to true only by the expired-alert fallback in branch 5 and the promotion
            // fallback in branch 15.
            boolean fromPlatformNotify = false;
            switch(triggerSource) {
                case 13:
                    feature = null;
                    // The IAP check notification opens the main entry with CLEAR_TOP and bypasses
                    // the setup gate.
                    TmmsLogger2.debugTagged(TAG, "Trigger from IAP check notification");
                    checkSetupAccount = false;
                    iIntent = new Intent();
                    iIntent.setClass(this, TmmsSuiteComMainEntry.class);
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 6:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from update");
                    iIntent = new Intent();
                    iIntent.setClass(this, UpdateLog.class);
                    iIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    iIntent.setAction(Intent.ACTION_MAIN);
                    // The notification is cleared first and then re-posted through
                    // trySetNotification with type 0; reversing the two calls would clear what was
                    // just set.
                    NotificationHelper.clearNotification(getApplicationContext());
                    NotificationHelper.trySetNotification(0, getApplicationContext());
                    break;
                case 1:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from launcher");
                    checkSetupAccount = false;
                    iIntent = new Intent();
                    // All incoming extras, including the notification keys and "Trigger", are
                    // copied onto the destination; the "Trigger" value is written again with the
                    // same number just before launch.
                    iIntent.putExtras(intent);
                    iIntent.setClass(this, TmmsSuiteComMainEntry.class);
                    break;
                case 5:
                    TmmsLogger2.debugTagged(TAG, "Trigger from expired alert");
                    iIntent = new Intent();
                    // A missing "showtype" reads as 0 and takes the non-scan path. The same value
                    // is passed to trySetNotification at the end of this branch.
                    int type = bundle.getInt("showtype");
                    TmmsLogger2.debugTagged(TAG, "type is "+type+", then set the type to ServiceNotification4PatternScanLicense");
                    if (type == 1){
                        iIntent.setClass(TrackedLauncher.this, DeviceScanActivity.class);
                    } else {
                        // The target comes from CommonHelpers.v keyed by name; a null result or a missing
                        // component throws NullPointerException, which is caught so the branch
                        // continues with no class set.
                        Intent targetIntent = CommonHelpers.v(TrackedLauncher.this, "tracked_launcher_expired_alert");
                        try {
                            iIntent.setClass(TrackedLauncher.this, Class.forName(targetIntent.getComponent().getClassName()));
                        } catch (ClassNotFoundException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // The launch source is recorded here, before the platform notification
                        // flag is set, on every non-scan path of this branch.
                        LaunchSourceRecorder.record(TrackedLauncher.this, "fromExpiredNtn");
                        ComponentName componentName = new ComponentName(getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                        iIntent = new Intent();
                        intent.setComponent(componentName);
                        fromPlatformNotify = true;
                    }
                    // These extras, flags and the notification reset are applied after the
                    // if/else, so they cover both the scan path and the non-scan path.
                    iIntent.putExtra("from", "expire_noti");
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NotificationHelper.clearNotification(getApplicationContext());
                    NotificationHelper.trySetNotification(type, getApplicationContext());
                    // Assigned last, so this branch always reports "ExpiredAlert" whichever path
                    // it took.
                    feature = "ExpiredAlert";
                    break;
                case 15:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from promotion notification");
                    iIntent = new Intent();
                    // No new declaration is needed: type is declared in branch 5, and all cases of
                    // a switch share one block scope, so branches 15 and 7 can assign it directly.
                    type = bundle.getInt("showtype");
                    TmmsLogger2.debugTagged(TAG, "type is "+type+", then set the type to ServiceNotification4PatternScanLicense");
                    if (type == 1){
                        iIntent.setClass(TrackedLauncher.this, DeviceScanActivity.class);
                    } else {
                        int demoType = bundle.getInt("feature_demo_type", -1);
                        // The int key is autoboxed to an Integer for the map lookup. A missing
                        // extra gives -1, which then has to be present as a key to avoid the
                        // CommonHelpers.v fallback.
                        Class activity = (Class) featureDemoActivities.get(demoType);
                        if (activity != null) {
                            iIntent.setClass(TrackedLauncher.this, activity);
                        } else {
                            Intent targetIntent = CommonHelpers.v(TrackedLauncher.this, "tracked_launcher_promotion_ntn");
                            try {
                                iIntent.setClass(TrackedLauncher.this, Class.forName(targetIntent.getComponent().getClassName()));
                            } catch (ClassNotFoundException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            LaunchSourceRecorder.record(TrackedLauncher.this, "FromPromotNtn");
                            fromPlatformNotify = true;
                        }
                        // Reported for every non-scan promotion tap, with whichever demoType was
                        // read, including -1 when the extra is absent.
                        FireBaseTracker.getInstance(TrackedLauncher.this).trackPromotionNotiClick(demoType);
                    }
                    iIntent.putExtra("from", "promotion_noti");
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NotificationHelper.clearNotification(getApplicationContext());
                    NotificationHelper.trySetNotification(type, getApplicationContext());
                    break;
                case 30:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from things to fix notification");
                    iIntent = new Intent();
                    iIntent.setClass(this, MitaRixActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MitaRixActivity at the
                    // top of the task instead of stacking a second copy.
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                case 7:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from ongoing notification");
                    iIntent = new Intent();
                    type = bundle.getInt("showtype");
                    // Both scanning states open DeviceScanActivity. The only difference is that an
                    // idle scanner also gets "display_type" forwarded, read as 0 when absent. Any
                    // showtype other than 1 goes to the main entry.
                    if (type == 1) {
                        boolean isScanning = ScanAgent.isScanning();
                        if (isScanning) {
                            iIntent.setClass(this, DeviceScanActivity.class);
                        } else {
                            iIntent.setClass(this, DeviceScanActivity.class);
                            iIntent.putExtra("display_type",
                                    bundle.getInt("display_type"));
                        }
                    } else {
                        iIntent.setClass(this, TmmsSuiteComMainEntry.class);
                    }
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 8:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from manual scan notification");
                    iIntent = new Intent();
                    // A running scan reopens the scan screen. Otherwise the result screen opens,
                    // and the notification is reset to type 0 only when the "result_type" extra is
                    // true.
                    if (ScanAgent.isScanning()) {
                        iIntent.setClass(this, DeviceScanActivity.class);
                        iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else {
                        iIntent.setClass(this, ScanningResultActivity.class);
                        iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        if (intent.getBooleanExtra("result_type", false)) {
                            NotificationHelper.clearNotification(getApplicationContext());
                            NotificationHelper.trySetNotification(0, getApplicationContext());
                        }
                    }
                    break;
                case 9:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from LDP notification");
                    iIntent = new Intent();

                    // Login state decides the target: a logged-out user gets the anti-theft login
                    // screen tagged with fromWhichNtn 1, a logged-in user goes straight to lost
                    // device protection.
                    if (!NetworkJobManager.getInstance(this).isLogin()) {
                        iIntent.setClass(this, Login4AntiThief.class);
                        iIntent.putExtra("fromWhichNtn", 1);
                    } else {
                        iIntent.setClass(this, LostDeviceProtectionActivity.class);
                    }
                    break;
                case 11:
                    // Branches 11, 10 and 14 share OptimizerMainEntry and differ only in
                    // OptimizerTriggerFrom, which is 2, 1 and 4. Each keeps the default feature
                    // name, so each reports a feature click.
                    TmmsLogger2.debugTagged(TAG, "Trigger from Low Memory notification");
                    iIntent = new Intent();
                    iIntent.setClass(this, OptimizerMainEntry.class);
                    iIntent.putExtra("OptimizerTriggerFrom", 2);
                    break;
                case 10:
                    TmmsLogger2.debugTagged(TAG, "Trigger from Low Battery notification");
                    iIntent = new Intent();
                    iIntent.setClass(this, OptimizerMainEntry.class);
                    iIntent.putExtra("OptimizerTriggerFrom", 1);
                    break;
                case 14:
                    TmmsLogger2.debugTagged(TAG, "Trigger from Low Battery & Memory notification");
                    iIntent = new Intent();
                    iIntent.setClass(this, OptimizerMainEntry.class);
                    iIntent.putExtra("OptimizerTriggerFrom", 4);
                    break;
                case 32:
                    // Named before the intent is built; the switch-level feature value is what the
                    // report after the switch reads.
                    feature = "MonthlyReport";
                    iIntent = new Intent(this, ReportMainActivity.class);
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                case 22:
                    feature = null;
                    iIntent = new Intent();
                    iIntent.setClass(this, ContentShieldActivity.class);
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 31:
                    // Branches 31, 33, 29, 34, 35, 36 and 37 all open the main entry with NEW_TASK
                    // added. They differ only by "from_page", which is 119, 120, 118, 121, 122,
                    // 123 and 124 respectively.
                    feature = "CrossPromote";
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 119);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 25:
                    feature = null;
                    iIntent = new Intent();
                    iIntent.setClass(this, EvriVoResultActivity.class);
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 24:
                    TmmsLogger2.debugTagged(TAG, "Trigger from Permission check notification");
                    iIntent = new Intent();
                    iIntent.setClass(this, TmmsSuiteComMainEntry.class);
                    // Same main entry as other branches, but marked with "is_source" and reported
                    // as "SafeSurfingDemo"; the setup gate still applies here.
                    iIntent.putExtra("is_source", "from_feature_demo");
                    feature = "SafeSurfingDemo";
                    break;
                case 28:
                    feature = null;
                    // The checks run in order: a non-empty Cess token wins over a JP token. With
                    // both present, only the first package is offered for removal through
                    // ACTION_DELETE, which shows the platform uninstall prompt. With neither,
                    // activation opens.
                    if (!TextUtils.isEmpty(SsoProviderHelper.getCessToken(this))) {
                        // Uninstall the ISP package
                        Uri packageUri = Uri.parse("package:com.pelsavio.tmmspersonal.isp.full");
                        iIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    } else if (!TextUtils.isEmpty(SsoProviderHelper.getJpToken(this))) {
                        // Uninstall the JP package
                        Uri packageUri = Uri.parse("package:com.pelsavio.tmmspersonal.jp");
                        iIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    } else {
                        // Launch activation
                        iIntent = new Intent();
                        iIntent.setClass(this, TmmsSuiteComMainEntry.class);
                        iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    break;
                case 33:
                    feature = null;
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 120);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 21:
                    feature = null;
                    TmmsLogger2.debugTagged(TAG, "Trigger from retention");
                    checkSetupAccount = false;
                    iIntent = new Intent();
                    // Identical to the launcher branch apart from the log line: extras are copied
                    // and the setup gate is skipped.
                    iIntent.putExtras(intent);
                    iIntent.setClass(this, TmmsSuiteComMainEntry.class);
                    break;
                case 20:
                    feature = null;
                    iIntent = null;
                    // An empty action makes this break leave the whole trigger switch, so neither
                    // the feedback job nor the two tracking calls at the end of this branch run.
                    String actionString = intent.getStringExtra("NOTIFICATION_ACTION");
                    if (TextUtils.isEmpty(actionString)) {
                        break;
                    }
                    String feedBackUrl = intent.getStringExtra("FEEDBACK_URL_CLICK");
                    // The feedback URL is handled before the action and separately from it. A
                    // decrypt that yields empty text starts nothing, and only BadPaddingException
                    // is caught here, so other decrypt failures leave dispatch.
                    if (!TextUtils.isEmpty(feedBackUrl)) {
                        // start pmac feedback job
                        try {
                            String decryptedFeedbackUrl = AesEncryption.decrypt(PmacMessage.encryptionKey, feedBackUrl, true);
                            if (!TextUtils.isEmpty(decryptedFeedbackUrl)) {
                                NetworkJobManager.getInstance(getApplicationContext()).startPmacFeedback(decryptedFeedbackUrl);
                            }
                        } catch (BadPaddingException e) {
                            e.printStackTrace();
                        }
                    }
                    // A break inside this inner switch leaves only the inner switch, so both
                    // tracking calls after it run for every action that reaches here, including a
                    // disabled APPUPD and actions with no case.
                    PmacMessage.Action action = PmacMessage.getAction(actionString);
                    switch (action) {
                        case APPUPD:
                            // APPUPD opens the threat scanner only when RuntimeHelpers.B(this, 1) is true;
                            // otherwise iIntent stays null.
                            if (!RuntimeHelpers.B(this, 1)) {
                                TmmsLogger2.debugTagged(TAG, "not show since threat scan is disabled");
                                break;
                            }

                            iIntent = new Intent(this, ThreatScannerMain.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                    .putExtra("updateOnStart", true);
                            break;
                        case GOTOURL:
                        case SURVEY:
                        case RENEW:
                            // GOTOURL, SURVEY and RENEW share one path. The encrypted "URL" extra
                            // is decrypted, and any failure or empty result is caught or breaks,
                            // leaving iIntent null.
                            String encryptUrl = intent.getStringExtra("URL");
                            if (TextUtils.isEmpty(encryptUrl)) {
                                break;
                            }
                            try {
                                String url = AesEncryption.decrypt(PmacMessage.encryptionKey, encryptUrl, true);
                                if (TextUtils.isEmpty(url)) {
                                    break;
                                }
                                // A URL recognised as a PMAC survey opens the in-app survey page
                                // with from_page 116. Any other URL is handed to a browser-capable
                                // activity through ACTION_VIEW with CATEGORY_BROWSABLE.
                                if (SurveyManager.INSTANCE.isUrlPmacSurvey(url)) {
                                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                                    iIntent.putExtra("from_page", 116);
                                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else {
                                    iIntent = new Intent(Intent.ACTION_VIEW)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .setData(Uri.parse(url))
                                            .addCategory(Intent.CATEGORY_BROWSABLE);
                                }
                            } catch (BadPaddingException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case INAPPBUY:
                            // The IAP target comes from CommonHelpers.v; this branch has no null check
                            // before putExtra.
                            iIntent = CommonHelpers.v(this, "tracked_launcher_iap");
                            iIntent.putExtra("from", "pmac");
                            break;
                    }
                    FireBaseTracker.getInstance(this).trackPMACNotiClick(PmacMessage.getActionString(action));
                    // Reported with the fixed source "pmac" for every handled action, not only
                    // survey actions.
                    FireBaseTracker.getInstance(this).trackSurveyNotiClick("pmac");
                    break;
                case 29:
                    feature = null;
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 118);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The survey click is reported only when SurveyManager currently has a source;
                    // the screen opens either way.
                    String surveySource = SurveyManager.INSTANCE.getCurrentSurveySource();
                    if (surveySource != null) {
                        FireBaseTracker.getInstance(this).trackSurveyNotiClick(surveySource);
                    }
                    break;
                case 36:
                    feature = null;
                    // The pending pop-up flag is cleared before the screen opens, and the click
                    // report uses the application-wide context from AppGlobals.
                    PaymentStatusNotifier.prefs.encode("isPaymentFixedPopPending", false);
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 123);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusNotificationClick("fixed");
                    break;
                case 37:
                    feature = null;
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 124);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 34:
                    feature = null;
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 121);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 35:
                    feature = null;
                    iIntent = new Intent(this, TmmsSuiteComMainEntry.class);
                    iIntent.putExtra("from_page", 122);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 38:
                    // Same destination and flags as branch 22, but this branch reports "VpnLost".
                    feature = "VpnLost";
                    iIntent = new Intent();
                    iIntent.setClass(this, ContentShieldActivity.class);
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 39: {
                    feature = null;
                    iIntent = null;
                    // An empty or absent URL leaves iIntent null and keeps the setup gate active,
                    // so at most the setup screen opens. A URL opens a VIEW intent and skips the
                    // gate.
                    String url = bundle.getString("notification_url", "");
                    if (!TextUtils.isEmpty(url)) {
                        iIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        checkSetupAccount = false;
                    }
                    break;
                }
                case 40:
                    TmmsLogger2.debugTagged(TAG, "Trigger from SSS message");
                    String msgId = intent.getStringExtra("key_sss_msg_id");
                    iIntent = new Intent(this, SssWebViewActivity.class);
                    iIntent.putExtra("key_source", 3);
                    iIntent.putExtra("key_sss_msg_id", msgId);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The message is marked as triggered only for a non-empty id, but the web view
                    // is opened even when the id is null.
                    if (!TextUtils.isEmpty(msgId)) {
                        SssStatus.INSTANCE.setMessageTriggered(msgId);
                    }
                    feature = null;
                    break;
                case 41: {
                    TmmsLogger2.debugTagged(TAG, "Trigger from purchased ABTest");
                    int purchasedAction;
                    try {
                        // Any failure while reading or converting the action extra falls back to
                        // 1, so this branch always has an action value to log and map.
                        purchasedAction = SharedHelpers.purchasedActionOf(intent.getStringExtra("com.pelsavio.notificationcenter.model.PurchasedNotificationModel.EXTRA_ACTION"));
                    } catch (Exception e) {
                        Log.e("b1", "processIntent get action extra error : " + e.getMessage());
                        purchasedAction = 1;
                    }
                    String purchasedUrl = "";
                    try {
                        purchasedUrl = intent.getStringExtra("com.pelsavio.notificationcenter.model.PurchasedNotificationModel.EXTRA_URL");
                    } catch (Exception e) {
                        Log.e("b1", "processIntent get url extra error : " + e.getMessage());
                    }
                    // A non-empty URL takes priority over the action and opens a VIEW intent
                    // without setting flags, because the setFlags call sits in the action path
                    // only.
                    if (!TextUtils.isEmpty(purchasedUrl)) {
                        Log.i("b1", "processIntent with url : " + purchasedUrl);
                        iIntent = new Intent(Intent.ACTION_VIEW);
                        iIntent.setData(Uri.parse(purchasedUrl));
                    } else {
                        Log.i("b1", "processIntent with action : ".concat(SharedHelpers.purchasedActionName(purchasedAction)));
                        boolean clearTask = false;
                        // The action is mapped through EnumOrdinals.ordinalOf to ordinals 1 to 8.
                        // Only ordinal 6, MainActivity, gets NEW_TASK with CLEAR_TASK, wiping the
                        // task; every other mapped target gets CLEAR_TOP with SINGLE_TOP. Unmapped
                        // ordinals leave iIntent null.
                        switch (EnumOrdinals.ordinalOf(purchasedAction)) {
                            case 1:
                                iIntent = new Intent(this, ReportMainActivity.class);
                                break;
                            case 2:
                                iIntent = new Intent(this, ContentShieldActivity.class);
                                break;
                            case 3:
                                iIntent = new Intent(this, SymeNixActivity.class);
                                break;
                            case 4:
                                iIntent = new Intent(this, ThreatScannerMain.class);
                                break;
                            case 5:
                                iIntent = new Intent(this, EvriVoActivity.class);
                                break;
                            case 6:
                                iIntent = new Intent(this, MainActivity.class);
                                clearTask = true;
                                break;
                            case 7:
                                iIntent = new Intent(this, MitaRixActivity.class);
                                break;
                            case 8:
                                Log.i("b1", "processIntent with url : " + purchasedUrl);
                                iIntent = new Intent(Intent.ACTION_VIEW);
                                iIntent.setData(Uri.parse(purchasedUrl));
                                break;
                            default:
                                iIntent = null;
                                break;
                        }
                        if (iIntent != null) {
                            iIntent.setFlags(clearTask
                                    ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                    }
                    // The click is reported for every purchased-notification tap, whether or not a
                    // destination was built.
                    FireBaseTracker.getInstance(getApplicationContext()).trackPurchasedNotificationClicked();
                    feature = null;
                    break;
                }
                default:
                    feature = null;
                    break;
            }

            try {
                // If have sss deep link in intent, put it to intent
                if (iIntent != null && intent.hasExtra("key_sss_deep_link")) {
                    SssDeepLinkData deepLinkData = intent.getParcelableExtra("key_sss_deep_link");
                    iIntent.putExtra("key_sss_deep_link", deepLinkData);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            // Reported only for branches that left a name: 5, 10, 11, 14, 24, 31, 32 and 38.
            if (feature != null) {
                FireBaseTracker.getInstance(getApplicationContext())
                    .trackFeatureNotiClick(feature);
            }

            boolean isDoneSetUp;
            // When setup is incomplete, the setup entry is started first; the destination follows
            // only if isDoneSetUp still holds. Example: trigger 32 with setup incomplete opens
            // only the main entry. Trigger 41 opens the main entry and then its own target,
            // because of the override below.
            if (checkSetupAccount) {
                boolean setupAccountCompleted = PreferenceHelper.getInstance(this).isSetupAccountCompleted();
                TmmsLogger2.debugTagged(TAG, "Check need show Setup account:" + setupAccountCompleted);
                if (!setupAccountCompleted) {
                    Intent setUp = new Intent(this, TmmsSuiteComMainEntry.class);
                    setUp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(setUp);
                }
                // Trigger 41 counts as set up even when setup is incomplete, so
                // purchased-notification targets always launch when they were built.
                isDoneSetUp = setupAccountCompleted
                    || triggerSource == 41;
            } else {
                isDoneSetUp = true;
            }

            TmmsLogger2.debugTagged(TAG, "Is iap completed:" + isDoneSetUp);
            if(isDoneSetUp && iIntent != null) {
                if (fromPlatformNotify) {
                    PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                }
                // Written onto every destination so the target screen can read the trigger source,
                // even in branches that did not copy the incoming extras.
                iIntent.putExtra("Trigger", triggerSource);
                this.startActivity(iIntent);
            }
        } // end of if
        // Runs on every path, including a null bundle or no destination, so this activity never
        // stays open.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        dispatch();
    }
}

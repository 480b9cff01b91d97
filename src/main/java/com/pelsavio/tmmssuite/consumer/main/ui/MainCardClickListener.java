/*
 * Routes taps on the main screen's feature cards: the card id given at construction picks the
 * screen to open, and most branches then record a card click with a fixed feature label. The
 * context, and the main entry activity when the context is one, are held through weak references.
 * Each tap therefore first checks that the context is still present and that the license is not
 * blocked. Some cards need the main entry activity to show a dialog, start an activity for a
 * result or read its app manager tab, and those steps are skipped when no such activity is held.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import antimalware.alert.view.ScanAlertNotifier;
import app.applock2.AppLockPrefs;
import app.callblock2.ScreenshotFeature;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.socialprivacyscanner.view.PrivacyScannerMainEntry;
import com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Cloud;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeatureDemoMainActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.WifiCheckerDemoActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import billing.LicenseUtils;
import license.TrialHelper;
import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.zenderen.ZendeRen;
import app.prefs.AppPrefs;
import app.scan3.ScanAgent;

import java.lang.ref.WeakReference;

public final class MainCardClickListener implements View.OnClickListener {
    /**
     * Card id matched by onClick's switch; an id without a case, such as 2 or 4, makes a tap do
     * nothing.
     */
    public int cardId = 0;
    /**
     * Weak reference to the constructor's context, so the listener does not keep that screen
     * reachable; it can read back null by the time of a tap.
     */
    public WeakReference contextRef = null;
    /**
     * Set only when the context is the main entry activity; otherwise it stays null and
     * getActivity returns null.
     */
    public WeakReference activityRef = null;

    public MainCardClickListener(Context context, int cardId) {
        this.cardId = cardId;
        this.contextRef = new WeakReference(context);
        if (context instanceof TmmsSuiteComMainEntry) {
            this.activityRef = new WeakReference((TmmsSuiteComMainEntry) context);
        }
    }

    @Override
    public void onClick(View itemView) {
        TmmsLogger2.debugTagged("MainClickListener", "onClick " + this.cardId);
        // A collected context leaves only a warning. A blocked license ends the tap with no screen
        // and no tracking.
        if (getContext() == null) {
            TmmsLogger2.warnTagged("MainClickListener", "onClick " + this.cardId + ", context is null");
        } else if (!LicenseUtils.isLicenseBlocked(getContext())) {
            // Default tracking key for the purchase card. The key keeps this value only when the
            // card shows the premium security scanner title, and other cards do not read it.
            String key = "scan";
            switch (this.cardId) {
                case 1: {
                    Intent intent = new Intent();
                    // The threat scanner opens if a scan is running or first_scan_alart (false
                    // when absent) is set; otherwise the first-scan alert screen opens instead.
                    if (ScanAgent.isScanning() || AppPrefs.sharedPrefs.getBoolean("first_scan_alart", false)) {
                        intent.setClass(getContext(), ThreatScannerMain.class);
                    } else {
                        intent.setClass(getContext(), FirstScanAlert.class);
                    }
                    getContext().startActivity(intent);
                    // The scan card records both a card click labelled scan and a telemetry event
                    // for the security scan card.
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("scan");
                    TelemetryCollectionManager.securityScanCardClick();
                    return;
                }
                case 3:
                    getContext().startActivity(new Intent(getContext(), WtpWifiCheckerActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("wifi_checker");
                    return;
                case 5:
                    // The self-lock disabled setting is cleared before the protection screen
                    // opens; the parental controls card does the same.
                    AppLockPrefs.setSelfLockDisabled(false);
                    getContext().startActivity(new Intent(getContext(), LostDeviceProtectionActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("ldp");
                    return;
                case 7:
                    PrivacyScannerMainEntry.show(getContext(), 0);
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("privacy_scanner");
                    return;
                case 8: {
                    // When this check returns false, dialog 1008 is shown through the main entry
                    // if one is held, and no scan starts.
                    if (!RuntimeHelpers.B(getContext().getApplicationContext(), 1)) {
                        TmmsSuiteComMainEntry activity = getActivity();
                        if (activity != null) {
                            activity.showDialog(1008);
                        }
                        return;
                    } else if (ScanAlertNotifier.isRunning()) {
                        TmmsLogger2.debugTagged("MainClickListener", "Yes,ManualScanConflictWithAU.");
                        ScanAlertNotifier.startConflictDialog(getContext());
                        return;
                    } else {
                        // With no active network, or one neither connected nor connecting, the
                        // network alert screen with alert_type 2 is started for a result through
                        // the main entry. Without that activity, nothing opens.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getContext().getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                            Intent intent = new Intent(getContext().getApplicationContext(), NetworkAlert4Cloud.class);
                            intent.putExtra("alert_type", 2);
                            if (getActivity() != null) {
                                getActivity().startActivityForResult(intent, 0);
                                return;
                            }
                            return;
                        }
                        // With a network present, the device scan opens and ZendeRen.notifyType is
                        // set to 1 afterwards. This card records no card-click event.
                        getContext().startActivity(new Intent(getContext(), DeviceScanActivity.class));
                        ZendeRen.notifyType = 1;
                        return;
                    }
                }
                case 11: {
                    // Purchase card: the feature name shown on the card picks the tracking source
                    TextView featureNameView = (TextView) itemView.findViewById(R.id.tv_feature_name);
                    Intent intent;
                    boolean trialMode;
                    // Whether the tapped item has a feature-name view decides between the purchase
                    // flow and the license action flow.
                    if (featureNameView != null) {
                        String featureName = featureNameView.getText().toString();
                        Resources resources = getContext().getResources();
                        String source;
                        // The source label only feeds trackLoginTrigger. A title with no match
                        // here, such as the content shield title, leaves it null so no trigger is
                        // recorded.
                        if (featureName.equals(resources.getString(R.string.premium_virus_scanner))) {
                            source = "fromVirusScanner";
                        } else if (featureName.equals(resources.getString(R.string.wifi_checker))) {
                            source = "fromSafeSurfing";
                        } else if (featureName.equals(resources.getString(R.string.antitheft_title))) {
                            source = "fromLDP";
                        } else if (featureName.equals(resources.getString(R.string.feature_fpsa))) {
                            source = "fromFacebookScanner";
                        } else if (featureName.equals(resources.getString(R.string.optimizer_title))) {
                            source = "fromSystemTuner";
                        } else if (featureName.equals(resources.getString(R.string.fraud_buster_title))) {
                            source = "FromSymeNix";
                        } else {
                            TmmsLogger2.debugTagged("MainClickListener", " nothing");
                            source = null;
                        }
                        // The titles are tested in order and the first match wins. A title
                        // matching none, such as the premium virus scanner, gives an empty key.
                        if (!featureName.equals(resources.getString(R.string.premium_security_scanner))) {
                            key = featureName.equals(resources.getString(R.string.content_shield)) ? "web_guard"
                                    : featureName.equals(resources.getString(R.string.wifi_checker)) ? "wifi_checker"
                                    : featureName.equals(resources.getString(R.string.fraud_buster_title)) ? "fraud_buster"
                                    : featureName.equals(resources.getString(R.string.mainui_evrivo_feature)) ? "evrivo"
                                    : featureName.equals(resources.getString(R.string.optimizer_title)) ? "system_tuner"
                                    : featureName.equals(resources.getString(R.string.app_manager)) ? "app_manager"
                                    : featureName.equals(resources.getString(R.string.parental_controls)) ? "parental_control"
                                    : featureName.equals(resources.getString(R.string.feature_fpsa)) ? "sns"
                                    : featureName.equals(resources.getString(R.string.antitheft_title)) ? "ldp" : "";
                        }
                        if (source != null) {
                            // The card is the trigger of the purchase / sign-in that may follow.
                            app.common.AppUtils.trackLoginTrigger(getContext(), source);
                        }
                        // In opt trial mode, the intent comes from the helper with the
                        // mainui_cards label; otherwise the premium features screen receives the
                        // card title as intent_extra_from. Both intents carry the key as from.
                        if (ABTest.isOptTrialMode(getContext())) {
                            intent = com.bumptech.glide.CommonHelpers.v(getContext(), "mainui_cards");
                            trialMode = true;
                        } else {
                            intent = new Intent(getContext(), PremiumFeaturesActivity.class);
                            intent.putExtra("intent_extra_from", featureName);
                            trialMode = false;
                        }
                        intent.putExtra("from", key);
                    } else {
                        // The license link activity is addressed by class name within this app's
                        // own package and tagged with from set to main_action_required.
                        TmmsLogger2.debugTagged("MainClickListener", "LICENSE_ACTION triggered by Action required");
                        ComponentName componentName = new ComponentName(getContext().getPackageName(),
                                "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                        intent = new Intent();
                        intent.setComponent(componentName);
                        intent.putExtra("from", "main_action_required");
                        trialMode = false;
                    }
                    // trialMode is true only on the opt trial path, so the trial launch is
                    // recorded just before that intent starts.
                    if (trialMode) {
                        TrialHelper.onTrialLaunch(getContext());
                    }
                    getContext().startActivity(intent);
                    // Every path of this card, including the license link, is counted as a
                    // purchase card click.
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("purchase");
                    return;
                }
                case 14:
                    OptimizerMainEntry.launch(0, getContext());
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("optimizer");
                    return;
                case 17: {
                    // The tab stored on the main entry is passed as tab_tag; without that activity
                    // the app manager opens with tab 0.
                    int currentTab = getActivity() != null ? getActivity().appManagerState : 0;
                    Context context = getContext();
                    int[] iArr = AppManagerActivity.anchorLocation;
                    Intent intent2 = new Intent(context, AppManagerActivity.class);
                    intent2.putExtra("tab_tag", currentTab);
                    context.startActivity(intent2);
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("app_manager");
                    return;
                }
                case 22:
                    getContext().startActivity(new Intent(getContext(), ContentShieldActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("web_guard");
                    return;
                case 23:
                    AppLockPrefs.setSelfLockDisabled(false);
                    getContext().startActivity(new Intent(getContext(), ParentalControlsActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("parental_control");
                    return;
                case 24:
                    // This card records two events: the dedicated main UI click before opening,
                    // then the card click labelled pay_guard.
                    FireBaseTracker.getInstance(getContext()).trackMainUIPGMClick();
                    getContext().startActivity(new Intent(getContext(), EvriVoActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("pay_guard");
                    return;
                // Cases 25 and 30 open different screens but both report demo_wg, just as 26 and
                // 31 both report demo_wc.
                case 25:
                    getContext().startActivity(new Intent(getContext(), DorleNorHowActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("demo_wg");
                    return;
                case 26:
                    getContext().startActivity(new Intent(getContext(), WifiCheckerHowActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("demo_wc");
                    return;
                case 27:
                    if (LicenseUtils.isLicenseBlocked(getContext())) {
                        return;
                    }
                    // After the demo screen opens, user_has_click_feature_card is stored as true
                    // and a tutorial card click is recorded.
                    getContext().startActivity(new Intent(getContext(), FeatureDemoMainActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("demo_feature");
                    AppPrefs.sharedPrefs.putBoolean("user_has_click_feature_card", true);
                    TelemetryCollectionManager.tutorialCardClick();
                    return;
                case 28:
                    NotifyHelpers.openSymeNixTab(getContext(), 0);
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("fraud_buster");
                    return;
                // Ids 29 and 32 share one branch and both report demo_fb.
                case 29:
                case 32:
                    ScreenshotFeature.openSymeNixDemo(0, getContext());
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("demo_fb");
                    return;
                case 30:
                    getContext().startActivity(new Intent(getContext(), DorleNorDemoActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("demo_wg");
                    return;
                case 31:
                    getContext().startActivity(new Intent(getContext(), WifiCheckerDemoActivity.class));
                    FireBaseTracker.getInstance(getContext()).trackMainFeatureCardClick("demo_wc");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns the held main entry, or null when the context was not that activity or has been
     * collected; each caller here checks for null before use.
     */
    public final TmmsSuiteComMainEntry getActivity() {
        if (this.activityRef != null) {
            return (TmmsSuiteComMainEntry) this.activityRef.get();
        }
        return null;
    }

    /**
     * Reads the weak reference on each call and returns null once the context has been collected;
     * onClick checks this once before the switch.
     */
    public final Context getContext() {
        if (this.contextRef != null) {
            return (Context) this.contextRef.get();
        }
        return null;
    }
}

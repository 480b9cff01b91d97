/*
 * Builds a GET request whose URL carries a base64-encoded JSON snapshot of which protection
 * features are active on the device. The constructor calls getTelemetryUrl once. That method fills
 * the serial, guid and module UUID fields, adds the per-feature values from getFeatureSet, encodes
 * the whole object and inserts it into a URL template string resource. The feature state is
 * therefore captured when the job is created, not when it runs. The response body is only logged.
 */
package com.pelsavio.tmmssuite.service;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.pelsavio.socialprivacyscanner.view.FacebookLoginFragment;
import com.pelsavio.socialprivacyscanner.view.TwitterLoginFragment;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackerProperties;

import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

import app.icon.AppUtils;
import app.icon.PermissionUtils2;

import app.prefs.AppPrefs;

import app.applock2.AppLockPrefs;

import app.parentalcontrol.ParentalControlPrefs;

import app.scan3.ScanSettings;

import app.shield.NetworkUtils;

import com.google.gson.internal.ContextUtils;
import com.google.gson.internal.bind.ObjectsUtil;

import wifichecker.WifiCheckerStatus;

import vpn.VpnPermissionHelper;

import app.util.LogHelper;

import org.json.JSONObject;

import text.StringFormatter;

public class TelemetryFeatureLogRequest extends HTTPGetJob {
    private static final String LOG_TAG = "TelemetryFeatureLogRequest";

    public static final String FEATURE_LOG_LAST_TIME = "LastTimeFeatureLog";
    public static final String FEATURE_LOG_RANDOM_MINUTE = "RandomMinuteFeatureLog";
    public static final String FEATURE_LOG_RANDOM_HOUR = "RandomHourFeatureLog";

    private String moduleId = "MS8HF501";
    private String sn = "";
    private String guid = "";
    private String environment = "";
    private String moduleUuid = "";

    /**
     * Most features are reported as 1 or 0, after checking both the preference switch and the
     * permissions the feature needs, so a feature that is switched on but lacks a permission
     * reports 0. A null application context, or any exception, returns an empty object, which
     * discards everything gathered so far.
     */
    private JSONObject getFeatureSet() {
        Context context;
        try {
            context = AppGlobals.appContext;
            if (context == null)
                return new JSONObject();
            JSONObject featureSet = new JSONObject();


            // security scan
            boolean isInstallPacketSwitch = false;
            // Above API 24 the pre-install scan also needs overlay permission, while at 24 and
            // below accessibility alone is enough. Once the needed permissions are present, the
            // reported value follows the pre-install switch.
            if (Build.VERSION.SDK_INT > 24) {
                if (PermissionUtils2.isAccessibilityEnabled()
                        && PermissionUtils2.canDrawOverlays(context)) {
                    isInstallPacketSwitch = AppPrefs.isPreInstallSwitchOn();
                } else {
                    isInstallPacketSwitch = false;
                }
            } else if (Build.VERSION.SDK_INT <= 24) {
                if (PermissionUtils2.isAccessibilityEnabled()) {
                    isInstallPacketSwitch = AppPrefs.isPreInstallSwitchOn();
                } else {
                    isInstallPacketSwitch = false;
                }
            }

            boolean isSecurityScanActivated = false;
            isSecurityScanActivated = isInstallPacketSwitch ? true : false;

            featureSet.put("FER_SecurityScan_PIS", isSecurityScanActivated ? 1 : 0);


            // safesurfing
            boolean hasSafeSurfing =
                    ParentalControlPrefs.isWrsEnabled()
                            && PermissionUtils2.isAccessibilityEnabled()
                            && (!DeviceUtils.isAtLeastAndroid10() || VpnPermissionHelper.isVpnPermissionGranted(context));
            // Safe surfing counts only when isWrsEnabled and accessibility are both true and, from
            // Android 10 on, the VPN permission is granted. The VPN flag below additionally needs
            // the VPN preference.
            featureSet.put("FER_SafeSurfing", hasSafeSurfing ? 1 : 0);

            // vpn
            featureSet.put("FER_SafeSurfing_VPN", hasSafeSurfing && ParentalControlPrefs.isVpnEnabled() ? 1 : 0);

            // wifichecker
            boolean hasGPSAccessRight = true;
            // Fine location is only checked from API 26; on earlier versions it is treated as
            // granted.
            if (Build.VERSION.SDK_INT >= 26)
                hasGPSAccessRight = PermissionUtils2.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean hasWifiChecker =
                    hasGPSAccessRight
                            && ParentalControlPrefs.isWifiCheckerEnabled();
            featureSet.put("FER_SafeSurfing_WiFiC", WifiCheckerStatus.isWifiCheckerSupported());

            // symenix
            boolean hasSymenixSMS = NetworkUtils.hasSmsPermission(context);
            featureSet.put("FER_SymeNix_SMS", hasSymenixSMS ? 1 : 0);

            boolean hasSymenixNoti = NetworkUtils.isNotificationScanEnabled(context);
            featureSet.put("FER_SymeNix_Noti", hasSymenixNoti ? 1 : 0);

            // AppLock
            boolean hasAppLock = PermissionUtils2.hasUsageStatsAccess(context)
                    && (PermissionUtils2.canDrawOverlays(context) || AppUtils.isPremium())
                    && AppLockPrefs.isEnabled();
            // App lock needs usage-stats access, the app lock preference and either overlay
            // permission or premium status.
            featureSet.put("FER_ParentalControl_AP", hasAppLock ? 1 : 0);


            // webfilter
            boolean hasWebfilter =
                    NetworkJobManager.getInstance(context).isLogin() && ParentalControlPrefs.isPcEnabled()
                            && PermissionUtils2.isAccessibilityEnabled();
            // Web filter, FindMyAndroid and SecretSnap all require that NetworkJobManager reports
            // a login. Each also needs its own preference and permissions.
            featureSet.put("FER_ParentalControl_WF", hasWebfilter ? 1 : 0);

            // FindMyAndroid
            boolean hasFindMyAndroid =
                    PermissionUtils2.hasAllPermissions(context)
                            && NetworkJobManager.getInstance(context).isLogin()
                            && NetworkUtils.isLocateEnabled();
            featureSet.put("FER_LDP_FindMyAndroid", hasFindMyAndroid ? 1 : 0);

            // SecretSnap
            boolean hasSecretSnap =
                    PermissionUtils2.hasStorageAccess(context)
                            && PermissionUtils2.hasPermission(context, Manifest.permission.CAMERA)
                            && ContextUtils.isSecretSnapSupported(context)
                            && NetworkJobManager.getInstance(context).isLogin()
                            && AppPrefs.isSnoopCameraEnabled();
            featureSet.put("FER_LDP_SecretSnap", hasSecretSnap ? 1 : 0);

            // facebook
            featureSet.put("FER_SNS_Facebook", FacebookLoginFragment.isFbUserLoginIn() ? 1 : 0);

            // twitter
            featureSet.put("FER_SNS_Twitter", TwitterLoginFragment.isTwUserLoginIn() ? 1 : 0);

            // EvriVo
            featureSet.put("FER_EvriVo", app.constants2.AppConstants.isEvriVoEnabled(context) ? 1 : 0);

            // LicenseType
            NetworkJobManager njm = NetworkJobManager.getInstance(context.getApplicationContext());
            // LicenseType joins the license type and the billing suffix into one string.
            featureSet.put("LicenseType", njm.getLicenseType() + billing.BillingHelper.getBillingSuffix());

            // SubscriptionStatus
            if (njm.getSubscription() != NetworkJobManager.SubscriptionType.NONE) {
                // SubscriptionStatus is left out when the subscription is NONE. Otherwise the
                // subscription name gets _valid while auto-renew is on and _cancelled when it is
                // off, so a subscription whose toString is S, with auto-renew off, gives
                // S_cancelled.
                String sub;
                if (njm.isAutoRenew()) {
                    sub = "_valid";
                } else {
                    sub = "_cancelled";
                }
                featureSet.put("SubscriptionStatus", njm.getSubscription().toString() + sub);
            }

            // PID
            featureSet.put("PID", njm.pid());
            // VID
            featureSet.put("VID", ServiceConfig.getVID(context));

            // FER_SecurityScan_PS
            featureSet.put("FER_SecurityScan_PS", TrackerProperties.priorityName(ScanSettings.getProtectionLevel()));

            // FER_SafeSurfing_PS
            featureSet.put("FER_SafeSurfing_PS", TrackerProperties.priorityName(3 - ParentalControlPrefs.getWrsLevel()));


            // FER_ParentalControl_WFP
            int webfilterLevel = ParentalControlPrefs.getPcLevel();
            // The safe-surfing level above is reversed with 3 minus the level before naming, so
            // level 1 is reported as priority 2. Web filter levels map 2 to child, 1 to pre-teen
            // and 0 to teen, and any other value, such as 3, to custom.
            String webfilterLevelName = webfilterLevel == 2 ? "child" : webfilterLevel == 1 ? "pre-teen" : webfilterLevel == 0 ? "teen" : "custom";
            featureSet.put("FER_ParentalControl_WFP", webfilterLevelName);

            return featureSet;
        } catch (Exception e) {
            e.printStackTrace();
            // Because the failure yields an empty object, getTelemetryUrl still builds a URL, only
            // without feature values.
            return new JSONObject();

        }
    }

    /**
     * Fills the sn, guid, environment and moduleUuid fields as side effects, so they hold the
     * values from the latest call. The process name and device ID each fall back to an empty
     * string when null or empty.
     */
    private String getTelemetryUrl() {
        try {
            Context context = AppGlobals.appContext;
            String urlTemplate = context.getResources().getString(R.string.telemetry_feature_url);
            JSONObject data = new JSONObject();

            // serial number
            PreferenceHelper prefHelper = PreferenceHelper.getInstance(context);
            sn = prefHelper.latestSerial();

            final String processName = AppGlobals.processName;
            if (processName != null && !processName.isEmpty())
                guid = AppGlobals.processName;
            else
                guid = "";

            // environment
            environment = "";

            // additional info
            JSONObject additionalInfo = new JSONObject();
            // build string
            additionalInfo.put("build", ObjectsUtil.getAppVersion());

            // module uuid
            final String deviceId = DeviceUtils.getDeviceId(context);
            if (deviceId != null && !deviceId.isEmpty())
                moduleUuid = deviceId;
            else
                moduleUuid = "";

            data.put("module_id", moduleId);
            data.put("sn", sn);
            data.put("guid", guid);
            data.put("feature_set", getFeatureSet());
            data.put("additional_info", additionalInfo);
            data.put("module_uuid", moduleUuid);
            data.put("environment", environment);

            // base64 encoding
            String base64Json = ObjectsUtil.toBase64(data.toString().getBytes());
            // The JSON text is turned into bytes with the platform default charset, base64-encoded
            // and passed to String.format as the only argument. A template that needs more
            // arguments throws, and the catch below then returns an empty URL.
            String url = String.format(urlTemplate, base64Json);

            TmmsLogger2.debugTagged(LOG_TAG, "telemetry url = " + url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public String processResponseBody(String body) throws ResponseDecodingException, ServiceErrorException {
        LogHelper.logTagged("responseBody = ", body, LOG_TAG);
        return null;
    }

    /**
     * The superclass gets an empty URL, which setRequest replaces right away with the generated
     * telemetry URL. The URL is built during construction, so an exception there leaves the
     * request empty rather than failing the constructor.
     */
    public TelemetryFeatureLogRequest(Boolean lazyInit, String pid) {
        super(lazyInit, !lazyInit, true,
                "com.pelsavio.tmmssuite.start.TelemetryFeatureLogRequest",
                "com.pelsavio.tmmssuite.TelemetryFeatureLogRequest.succ",
                "com.pelsavio.tmmssuite.TelemetryFeatureLogRequest.erro",
                "", pid);
        setRequest(getTelemetryUrl());
    }
}

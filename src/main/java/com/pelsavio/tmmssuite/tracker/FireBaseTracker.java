/*
 * Collects the app's usage analytics behind one shared FireBaseTracker object. getInstance creates
 * it once from the application context, and the constructor fetches the FirebaseAnalytics instance
 * that every later call uses. Most track methods build a fresh Bundle from their arguments under
 * the key constants declared at the top, and pass it with an event-name constant or literal to
 * mFbAnalytics.a; many attach the install UTM source through getUtmSourceBundle. Screen views go
 * another way: trackActivityStart turns an activity class name into a path through the static
 * activityNameMap and hands it to trackScreen. Static helpers such as getThreatType and
 * getFileNameByPath derive parameter values for callers, and trackNonFetalException forwards
 * exceptions to Crashlytics without needing the instance.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.SharedHelpers;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.AppGlobals;
import app.core2.TmmsLogger;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.prefs.InstallConversionStore;
import app.traffic.TrafficData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationException;

/**
 * The only constructor is private, so callers reach every instance method through
 * getInstance(Context). The instance holds no per-event state: each track call builds its own
 * Bundle, so calls do not depend on one another's order.
 */
public class FireBaseTracker {
    public static String SAFETYNET_SAFE = "Safe";
    public static String SAFETYNET_NOTBASIC = "NotBasicIntegrity";
    public static String SAFETYNET_NOTCTSMATCH = "NotctsProfileMatch";
    public static String SAFETYNET_ERROR = "Error";
    public static String SAFETYNET_TIMEOUT = "Timeout";
    /**
     * Bundle keys and reason values for trackIgnoreBatteryOptimizationsHintShow: SHOW_RESULT
     * carries the shown flag, and REASON_OF_SHOW_OR_NOT carries one of the three reason constants
     * that follow, or an empty string.
     */
    public static final String SHOW_RESULT = "show_result";
    public static final String REASON_OF_SHOW_OR_NOT = "reason_of_show_or_not";
    public static final String PERMISSION_PAGE_NOT_FOUND = "permission_page_not_found";
    public static final String IGNORE_BATTERY_PERMISSION_GOT = "ignore_battery_permission_got";
    public static final String ANDROID_VERSION = "android_version";
    public static final String EV_IGNORE_BATTERY_SHOW_OR_NOT = "ev_ignore_battery_show_or_not";
    /**
     * Event names for trackPermissionDescriptionShow and trackGotoTMMSFromPermissionDescription;
     * both put their single argument under PARAM_PERMISSION_SHOWED.
     */
    public static final String EV_SHOW_PERMISSION_DESCRIPTION = "EV_Show_Permission_Description";
    public static final String EV_PERMISSION_DESCRIPTION_TO_TMMS = "EV_Permission_Description_To_TMMS";
    public static final String PARAM_PERMISSION_SHOWED = "permission_showed";
    /**
     * The key string "from" is shared with PARAM_LOGIN_FROM, PARAM_PURCHASE_FROM,
     * PARAM_RATING_FROM, PARAM_BUBBLE_CLICK_FROM and several literal "from" keys, so all of those
     * events report their origin under the same parameter name. trackChromeGetUrlFrom stores an
     * int under it, while the other methods store strings.
     */
    public static final String PARAM_FROM = "from";
    public static final String PARAM_FROM_MAIN_UI = "from_mainui";
    /**
     * Keys filled by trackDailyTrafficUsage from a TrafficData object: transmit and receive
     * amounts as floats, and the recording duration as a long.
     */
    public static final String PARAM_RECEIVED_MB = "received_mb";
    public static final String PARAM_TRANSMIT_MB = "transmit_mb";
    public static final String PARAM_STATS_DURATION = "stats_duration";
    public static final String PARAM_BUTTON_DESC = "button";
    public static final String SOURCE_SOCIAL = "wtp_social";
    public static final String SOURCE_WIFI = "wifi";
    public static final String SOURCE_BROWSER = "wtp_browser";
    public static final String SOURCE_EMAIL = "wtp_email";
    public static final String SOURCE_OTHER = "wtp_other";
    /**
     * Event name and keys for trackWifiDNSSpoofing, which reports one spoofed lookup as the domain
     * asked for, the IP returned, and the domain that IP belongs to.
     */
    private static final String WIFI_DNS_SPOOFING = "EV_WifiChecker_Dns_Spoofing";
    public static final String EV_WIFICHECKER_ON_CLICK = "EV_WifiChecker_On_Click";
    public static final String EV_WIFICHECKER_OFF_CLICK = "EV_WifiChecker_Off_Click";
    private static final String WIFI_DNS_IP = "wifichecker_dns_ip";
    private static final String WIFI_DNS_DOMAIN = "wifichecker_dns_domain";
    private static final String WIFI_DNS_TO_DOMAIN = "wifichecker_dns_to_domain";

    /**
     * SOURCE_SCAN has the same value as PARAM_STATS_SCAN_NUM and FEATURE_SCAN, so a bundle key and
     * a source value can both read "scan" without being related.
     */
    public static final String SOURCE_SCAN = "scan";
    public static final String SOURCE_NOTIFICATION = "notification_scan";
    public static final String SOURCE_PGM = "evrivo";
    public static final String SOURCE_SMS = "fraud_buster";
    /**
     * Keys for the three counters in trackSymeNixStats; the event carries all three ints, even
     * when they are zero.
     */
    public static final String PARAM_STATS_SCAN_NUM = "scan";
    public static final String PARAM_STATS_SAFE_NUM = "safe";
    public static final String PARAM_STATS_SCAM_NUM = "scam";
    public static final String PARAM_REPORT_WTP_APP = "wtp_app";
    /**
     * The two type values a caller can pass to trackInAppUpdateStart; the method itself stores
     * whatever string it is given under PARAM_IAU_START_TYPE.
     */
    public static final String IAU_FLEXIBLE = "flexible";
    public static final String IAU_IMMEDIATE = "immediate";
    private static final String PARAM_IAU_START_TYPE = "type";
    private static final String PARAM_IAU_START_CURRENT_VERSION = "current_version";
    private static final String PARAM_IAU_START_NEW_VERSION = "new_version";
    private static final String EV_IN_APP_UPDATE_START = "EV_InAppUpdate_Start";
    public static final String EV_LANDEDOR_SHOW_CHECK = "EV_Landedor_Show_Check";
    public static final String EV_LANDEDOR_SESSION_STATUS = "EV_Landedor_Session_Status";
    public static final String EV_LANDEDOR_MAIN_UI = "EV_Landedor_Main_UI";
    private static final String EV_LOGIN_TRIGGER = "EV_Account_Login_Trigger";
    private static final String EV_LOGIN_SUCCESS = "EV_Account_Login_Success";
    /**
     * Login trigger and success events both report their origin under this "from" key.
     */
    private static final String PARAM_LOGIN_FROM = "from";
    public static final String PARAM_PID = "pid";
    public static final String PARAM_VID = "vid";
    /**
     * PARAM_EXPIRES_IN is filled by trackTrialValid with a day count, PARAM_EXPIRE_DATE by
     * trackGetLicenseEnd, and the pre/cur pair by trackTrialValidTooLong.
     */
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_EXPIRE_DATE = "expire_date";
    public static final String PARAM_EXPIRE_DATE_PRE = "expire_date_pre";
    public static final String PARAM_EXPIRE_DATE_CUR = "expire_date_cur";
    public static final String EV_FINDMYANDROID_ON_CLICK = "EV_FindMyAndroid_On_Click";
    public static final String EV_FINDMYANDROID_OFF_CLICK = "EV_FindMyAndroid_Off_Click";
    public static final String EV_PREINSTALLSCAN_ON_CLICK = "EV_PreInstallScan_On_Click";
    public static final String EV_PREINSTALLSCAN_OFF_CLICK = "EV_PreInstallScan_Off_Click";
    public static final String EV_SECRETSNAP_ON_CLICK = "EV_SecretSnap_On_Click";
    public static final String EV_SECRETSNAP_OFF_CLICK = "EV_SecretSnap_Off_Click";
    public static final String EV_DORLENOR_ON_CLICK = "EV_DorleNor_On_Click";
    public static final String EV_DORLENOR_OFF_CLICK = "EV_DorleNor_Off_Click";
    public static final String EV_APPLOCK_ON_CLICK = "EV_AppLock_On_Click";
    public static final String EV_APPLOCK_OFF_CLICK = "EV_AppLock_Off_Click";

    /**
     * Scan-type strings for callers; PREINSTALL_SCAN is also what getFeatureName returns for
     * feature type 1.
     */
    public static final String REALTIME_SCAN = "realtime_scan";
    public static final String PREINSTALL_SCAN = "preinstall_scan";
    public static final String PREINSTALL_SCAN_FAILURE = "Pre-Install Scan Failure";
    public static final String SECURITY_SCAN = "standerd_scan";
    public static final String CALMERIX_SCAN = "calmerix_scan";
    private static final String ACTION = "action";
    private static final String APP_NAME = "app_name";
    private static final String APP_PKG = "app_pkg";
    private static final String URL = "url";
    private static final String URL_CHECKED = "url_checked";
    private static final String URL_PC_BLOCKED = "url_pc_blocked";
    private static final String URL_SCAM_PATTERN_VER = "url_scam_pattern_ver";
    private static final String URL_SCAM_PATTERN_ID = "url_scam_pattern_id";
    private static final String URL_SCAM_PATTERN_NAME = "url_scam_pattern_name";
    private static final String URL_SCAM_MATCHED_RATE = "url_scam_matched_rate";
    /**
     * These two prefixes end with an underscore because trackImInfo appends each app name to them
     * to form per-app keys.
     */
    private static final String URL_IM_BLOCKED ="url_blocked_";
    private static final String URL_IM_CHECKED = "url_checked_";
    private static final String URL_SS_BLOCKED = "url_ss_blocked";
    private static final String URL_SCAM_MATCHED = "url_scam_matched";
    private static final String URL_UNTESTED = "url_untested";
    private static final String SS_VPN_App_Add = "EV_SS_VPN_App_Add";
    private static final String SS_App_Add = "EV_SS_App_Add";
    private static final String SS_BROWSER_STATS = "EV_SS_Browser_Stats";
    private static final String SS_IM_STATS = "EV_SS_IM_Stats";
    private static final String SS_VPN_STATS = "EV_SS_VPN_Stats";
    /**
     * PARAM_TYPE and TYPE hold the same "type" string, as does PARAM_IAU_START_TYPE, so methods
     * using either constant write the same parameter name.
     */
    private static final String PARAM_TYPE = "type";
    private static final String TYPE = "type";
    private static final String SKU = "sku";
    private static final String CATEGORY = "category";
    private static final String LABEL = "label";
    private static final String CHANNEL = "channel";
    /**
     * trackEvent sends its category/action/label triple under this one generic event name instead
     * of a per-event name.
     */
    private static final String EVENT_NAME = "custom_event";
    /**
     * Values written by trackSafeSurfingAppAdd under PARAM_TYPE, chosen by its isAuto flag.
     */
    private static final String AUTO = "auto";
    private static final String MANUAL = "manual";
    private static final String VPN_CLIENTHELLO_PARSED = "vpn_clienthello_parsed";
    private static final String VPN_CLIENTHELLO_HOSTNAME = "vpn_clienthello_hostname";
    /**
     * Event name and keys for trackWifiInfo; WIFI_PWD_TYPE_POTENTIAL holds the value that method
     * derives from the encryption string, next to the caller's own WIFI_PWD_TYPE.
     */
    private static final String WIFI_INFO = "EV_WifiChecker_Result";
    private static final String WIFI_SSID = "wifi_ssid";
    private static final String WIFI_BSSID = "wifi_bssid";
    private static final String WIFI_MAC_ADDR = "wifi_mac_addr";
    private static final String WIFI_GATE_WAY = "wifi_gate_way";
    private static final String WIFI_SIGNAL = "wifi_signal";
    private static final String WIFI_CONNECT_NUM = "wifi_connect_num";
    private static final String WIFI_PWD_TYPE = "wifi_password_type";
    private static final String WIFI_PWD_TYPE_POTENTIAL = "wifi_password_type_potential";
    private static final String WIFI_ENCRYPT_TYPE = "wifi_encrypt_type";
    private static final String WIFI_STATUS = "wifi_status";
    private static final String WIFI_MITM_TYPE = "wifi_mitm_type";
    private static final String WIFI_ISSUER = "wifi_issuer";
    private static final String WIFI_CAPTIVE_PORTAL = "wifi_captive_portal";
    private static final String WIFI_LOCATION = "wifi_location";
    private static final String EV_PURCHASE_TRIGGER = "EV_Purchase_Trigger";
    public static final String EV_GET_LICENSE_START = "EV_Get_License_Start";
    public static final String EV_GET_LICENSE_END = "EV_Get_License_End";
    private static final String EV_IAP_STARTBUY = "EV_IAP_StartBuy";
    private static final String EV_IAP_ENDBUY = "EV_IAP_EndBuy";
    private static final String EV_IAP_RENEWAL = "EV_IAP_Renewal";
    private static final String EV_IAP_OOTFIRSTRENEW = "EV_IAP_OOTFirstRenew";
    /**
     * The slogan and sku keys are shared by trackOOTPageOpen and trackOptOutTrial;
     * OPT_OUT_TRIAL_ITEM is written by both, the slogan key only by the first.
     */
    private static final String OPT_OUT_TRIAL_INFO = "EV_Opt_Out_Trial_Click";
    private static final String OPT_OUT_TRIAL_SLOGAN = "opt_out_trial_slogan";
    private static final String OPT_OUT_TRIAL_ITEM = "opt_out_trial_sku";
    private static final String EV_OPTOUTTRIAL_OPEN = "EV_OptOutTrial_Open";
    private static final String EV_OOTPROMPT_START_TRIAL_CLICK = "EV_OOTPrompt_StartTrial_Click";
    private static final String EV_OOTPROMPT_NOT_NOW_CLICK = "EV_OOTPrompt_NotNow_Click";
    private static final String EV_OOTPROMPT_ALREADY_PURCHASE_CLICK = "EV_OOTPrompt_AlreadyPurchase_Click";
    private static final String SS_UNTESTED_URL = "EV_SS_UntestedUrl";
    /**
     * Parameter keys for trackPurchaseRenewal and trackPurchaseSucc; PARAM_PURCHASE_FROM is also
     * used by trackPurchaseTrigger.
     */
    private static final String PARAM_PURCHASE_TIME = "purchase_time";
    private static final String PARAM_PURCHASE_FROM = "from";
    private static final String PARAM_PURCHASE_LICENSE_STATUS = "license_status";
    private static final String PARAM_PURCHASE_DAYS_BEFORE_EXPIRE = "days_before_expire";

    //notification type
    public static final String NOTIFIFY_EXPIREDALERT = "ExpiredAlert";
    /**
     * Notification type strings kept public for callers; this class uses none of them in its own
     * methods.
     */
    public static final String NOTIFIFY_WIFIALERT = "WifiAlert";
    public static final String NOTIFIFY_CROSS_PROMOTE = "CrossPromote";
    public static final String NOTIFIFY_MONTHLY_REPORT = "MonthlyReport";
    public static final String NOTIFIFY_LOWMEMORYBATTERY = "LowMemoryBattery";
    public static final String NOTIFIFY_PERMISSIONLACK = "PermissionRequire";
    public static final String NOTIFIFY_SAFESURFINGDEMO = "SafeSurfingDemo";
    public static final String NOTIFY_ACCESSIBILITY_LOST = "AccessibiltyLost";
    public static final String NOTIFY_VPN_LOST = "VpnLost";
    public static final String NOTIFY_WEBSITE_BLOCKED_BY_VPN = "WebSiteBlockedByVpn";
    public static final String NOTIFY_HUB_INSTALL = "HubInstall";
    public static final String NOTIFY_HUB_PAD = "HubPad";
    public static final String NOTIFY_HUB_LEAK = "HubLeak";

    private static final String LDP_LOCKSCREEN_UNLOCK = "EV_LDP_LockScreen_Unlock";
    private static final String LDP_LOCKSCREEN_SENDSECURITYKEY = "EV_LDP_LockScreen_SendSecKey";
    private static final String LDP_LOCKSCREEN_FORGETPASSWORD = "EV_LDP_LockScreen_ForgetPassword";

    private static final String EV_FIRSTTIP_NEXT_CLICK = "EV_FirstTip_Next_Click";
    private static final String EV_GDPR_ACCEPT_CLICK = "EV_GDPR_ACCEPT_CLICK";
    private static final String EV_EULA_ACCEPT_CLICK = "EV_EULA_ACCEPT_CLICK";

    private static final String EV_AB_TEST_RECEIVE = "EV_AB_Test_Receive";
    private static final String EV_SCAN_STAT = "EV_Scan_Statistics";
    public static final String SCAN_TOO_LONG = "Scan App Too Long";
    public static final String SCAN_EXCEPTION = "Exception When Scan An App";

    public static final String EV_TRIAL_VALID = "EV_Trial_Valid";
    public static final String TRANSFER_LICENSE_FAILURE = "Transfer License Failure";
    public static final String FORCE_SIGNINOUT = "User Forced To Sign Out";
    public static final String LOGIN_FAILURE = "Login Failure";
    public static final String ACTIVATION_FAILURE = "Activation Failure";
    public static final String MARS_ENGINE_START_FAILURE = "Mars Engine Start Failure";
    public static final String PATTERN_UPDATE_FAILURE = "Pattern Update Failure";

    /**
     * Event names and keys for trackUrlRating and trackUrlHitCache; the padlock key is written
     * only by the rating event.
     */
    private static final String EV_DORLENOR_URL_RATING = "EV_DorleNor_Url_Rating";
    private static final String EV_DORLENOR_URL_HITCACHE= "EV_DorleNor_Url_HitCache";
    private static final String PARAM_URL_PROTOCOL = "url_protocol";
    private static final String PARAM_URL_HOOK_TYPE = "url_hook_type";
    private static final String PARAM_URL_SCORE = "url_score";
    private static final String PARAM_URL_CATEGORY = "url_category";
    private static final String PARAM_URL_PADLOCK_TYPE = "url_padlock_type";
    private static final String PARAM_RATE_URL = "rate_url";
    private static final String PARAM_FROM_PKG = "from_pkg";

    private static final String EV_MAIN_UI_PGM_CLICK = "EV_Main_UI_PGM_Click";

    private static final String EV_EVRIVO_DEMO_BUTTON_CLICK = "EV_Evrivo_Demo_Button_Click";
    private static final String EV_PAY_GUARD_ADD_APP = "EV_EvriVo_Add_App";
    private static final String EVRIVO_APP_NAME = "evrivo_app_name";
    private static final String EVRIVO_APP_PKG = "evrivo_app_pkg";
    private static final String EVRIVO_OVERLAY_APP_TRUST = "EV_EvriVo_Overlay_Trust";
    private static final String EVRIVO_OVERLAY_DETECT = "EV_EvriVo_Overlay_Detect";
    private static final String EVRIVO_APP_ADD = "EV_EvriVo_Launcher_Add";
    private static final String EVRIVO_DEVICE_CHECK = "EV_EvriVo_Device_Check";

    private static final String OVERLAY_APP_NAME = "overlay_app_name";
    private static final String OVERLAY_APP_PKG = "overlay_app_pkg";
    private static final String OVERLAY_APP_VERSION = "overlay_app_versioncode";
    private static final String NT_FEATURE_CLICK = "NT_Feature_Click";
    private static final String NT_FEATURE_RECEIVE = "NT_Feature_Receive";
    private static final String NT_PMAC_CLICK = "NT_PMAC_Click";
    private static final String NT_PMAC_RECEIVE = "NT_PMAC_Receive";
    private static final String NT_SURVEY_CLICK = "NT_Survey_Click";
    private static final String NT_SURVEY_RECEIVE = "NT_Survey_Receive";
    private static final String NT_EXPIREDPROMOTION_CLICK = "NT_ExpiredPromotion_Click";
    private static final String NT_EXPIREDPROMOTION_RECEIVE = "NT_ExpiredPromotion_Receive";
    private static final String NT_FCM_CLICK = "NT_Fcm_Click";
    private static final String NT_FCM_RECEIVE = "NT_Fcm_Receive";
    /**
     * Key for the count sent by trackEvriVoAddApps.
     */
    private static final String PARAM_PGM_ADD_APP_NUM = "apps_added_num";
    private static final String SS_VPN_ClientHello = "EV_SS_VPN_ClientHello";

    public static final String FEATURE_SCAN = "scan";
    public static final String FEATURE_WEB_GUARD = "web_guard";
    public static final String FEATURE_WIFI_CHECKER = "wifi_checker";
    public static final String FEATURE_PAY_GUARD = "pay_guard";
    public static final String FEATURE_OPTIMIZER = "optimizer";
    public static final String FEATURE_APP_MANAGER = "app_manager";
    public static final String FEATURE_PC = "parental_control";
    public static final String FEATURE_LDP = "ldp";
    public static final String FEATURE_PRIVACY_SCANNER = "privacy_scanner";
    public static final String FEATURE_PURCHASE = "purchase";
    public static final String FEATURE_FRAUD_BUSTER = "fraud_buster";
    public static final String FEATURE_FEATURE_DEMO = "demo_feature";
    public static final String FEATURE_DORLENOR_DEMO = "demo_wg";
    public static final String FEATURE_WIFICHECKER_DEMO = "demo_wc";
    public static final String FEATURE_FRAUD_BUSTER_DEMO = "demo_fb";

    public static final String EV_TWITTER_TIMEOUT = "Ev_Twitter_Timeout";
    public static final String EV_FACEBOOK_TIMEOUT = "Ev_Facebook_Timeout";
    public static final String EV_TWITTER_NOT_SUPPORTED = "Ev_Twitter_Not_Supported";
    public static final String EV_FACEBOOK_NOT_SUPPORTED = "Ev_Facebook_Not_Supported";
    public static final String EV_TWITTER_DATABASE_EMPTY = "Ev_Twitter_Database_Empty";
    public static final String EV_FACEBOOK_DATABASE_EMPTY = "Ev_Facebook_Database_Empty";
    public static final String EV_TWITTER_JSON_PARSE_FAILED = "Ev_Twitter_Json_Parse_Failed";
    public static final String EV_FACEBOOK_JSON_PARSE_FAILED = "Ev_Facebook_Json_Parse_Failed";
    public static final String EV_TWITTER_PRIVACY_DATA_EMPTY = "Ev_Twitter_Privacy_Data_Empty";
    public static final String EV_FACEBOOK_PRIVACY_DATA_EMPTY = "Ev_Facebook_Privacy_Data_Empty";
    public static final String EV_TWITTER_SCAN_TIME_COST = "EV_Twitter_Scan_Time_Cost";
    public static final String EV_FACEBOOK_SCAN_TIME_COST = "EV_Facebook_Scan_Time_Cost";
    public static final String EV_TWITTER_CONFIG_TIME_COST = "EV_Twitter_Config_Time_Cost";
    public static final String EV_FACEBOOK_CONFIG_TIME_COST = "EV_Facebook_Config_Time_Cost";
    public static final String TWITTER_PRIVACY_DATABASE_EMPTY = "Twitter privacy database empty";
    public static final String FACEBOOK_PRIVACY_DATABASE_EMPTY = "Facebook privacy database empty";
    public static final String TWITTER_PRIVACY_JSON_PARSE_FAILED = "Twitter privacy parse failed";
    public static final String FACEBOOK_PRIVACY_JSON_PARSE_FAILED = "Facebook privacy parse failed";
    public static final String TWITTER_PRIVACY_DATA_EMPTY = "Twitter privacy data empty";
    public static final String FACEBOOK_PRIVACY_DATA_EMPTY = "Facebook privacy data empty";
    public static final String TWITTER_SCAN_TIMEOUT = "Twitter Scanner Time Out";
    public static final String FACEBOOK_SCAN_TIMEOUT = "Facebook Scanner Time Out";

    private static final String EV_ACCESSIBILITY_DISCONNECTED = "EV_Accessibility_Disconnected";
    public static final String EV_APP_PRIVACY_SCAN_ON_CLICK = "EV_AppPrivacyScan_On_Click";
    public static final String EV_APP_PRIVACY_SCAN_OFF_CLICK = "EV_AppPrivacyScan_Off_Click";
    public static final String EV_PUA_CLEANER_SCAN_ON_CLICK = "EV_PuaCleanerScan_On_Click";
    public static final String EV_PUA_CLEANER_SCAN_OFF_CLICK = "EV_PuaCleanerScan_Off_Click";
    public static final String EV_WHATS_NEW_SHOW = "EV_Whats_New_Show";
    public static final String EV_WHATS_NEW_LANDEDOR_SHOW = "EV_Whats_New_Landedor_Show";

    private static final String EV_REMOVAL_RECOMMEND_DETAIL_CLICKED = "EV_Removal_Recommend_Detail_Clicked";
    public static final String EV_NT_OPEN_PURCHASE_MSG = "EV_NT_open_purchase_msg";
    public static final String EV_NT_NO_SEND_PURCHASE_MSG = "EV_NT_no_send_purchase_msg";
    public static final String EV_NT_SEND_PURCHASE_MSG = "EV_NT_send_purchase_msg";
    public static final String EV_CLASSICAL_PURCHASE_SHOW = "EV_Classical_Purchase_Show";
    public static final String EV_CLASSICAL_PURCHASE_CLICK = "EV_Classical_Purchase_Click";
    public static final String EV_OOT_PURCHASE_SHOW = "EV_OOT_Purchase_Show";
    public static final String EV_OOT_PURCHASE_CLICK = "EV_OOT_Purchase_Click";

    public static final String EV_TMMS_SHORT_CUT_BUTTON_CLICK = "EV_Tmms_Short_Cut_Button_Click";
    public static final String BUTTON_TYPE =  "button_type";
    private static final String PARAM_REPORT_MISTAKE_URL = "report_mistake_url";
    private static final String EV_REPORT_MISTAKE_SUCCESSFULLY = "Ev_Report_Mistake_Successfully";

    /**
     * Counters for trackScanStatistics. PARAM_SNP_TYPE holds "source", the same string as
     * PARAM_SOURCE and PARAM_SURVEY_TYPE, and PARAM_RISK_COUNT is reused by trackSymeNixReport for
     * its report count.
     */
    private static final String PARAM_HIGH_PRIVACY_COUNT = "high_privacy";
    private static final String PARAM_MEDIUM_PRIVACY_COUNT = "medium_privacy";
    private static final String PARAM_LOW_PRIVACY_COUNT = "low_privacy";
    private static final String PARAM_SCANNED_COUNT = "scanned";
    private static final String PARAM_VIRUS_COUNT = "virus";
    private static final String EV_SNP_SCAN_RESULT = "EV_SNP_Scan_Result";
    private static final String PARAM_SNP_TYPE = "source";
    private static final String PARAM_RISK_COUNT = "count";
    private static final String PARAM_RISK_LABEL = "risks";

    private static final String PARAM_PROMOTION_FEATURE = "prompt_feature";
    public static final String EV_REALTIMESCAN_ON_CLICK = "EV_RealTimeScan_On_Click";
    public static final String EV_REALTIMESCAN_OFF_CLICK = "EV_RealTimeScan_Off_Click";

    public static final String ALWAYS_LOCAL_SCAN = "Always Local App Scan";

    private static final String EV_INAPPREPORT_PROTECT_CLICK = "EV_InAppReport_Protect_Click";
    public static final String EV_NOTIFICATION_RELEVANT = "EV_Notification_Relevant";
    private static final String EV_INAPPREPORT_BUBBLE_CLICK = "EV_InAppReport_Bubble_Click";
    private static final String EV_INAPPREPORT_OPEN = "Ev_InAppReport_Open";
    private static final String PARAM_BUBBLE_CLICK_FROM = "from";

    public static final String ACCESSIBILITY_DISCONNECTED = "Accessibility Disconnected";

    private static final String EV_OIDC_SET_PIN_CLICK = "EV_Oidc_Set_Pin_Click";
    private static final String EV_OIDC_SET_PATTERN_CLICK = "EV_Oidc_Set_Pattern_Click";
    private static final String EV_OIDC_FORGOT_PIN_CLICK = "EV_Oidc_Forgot_Pin_Click";
    private static final String EV_OIDC_FORGOT_PATTERN_CLICK = "EV_Oidc_Forgot_Pattern_Click";

    private static final String OIDC_SET_PIN_SOURCE_PC = "pc";
    private static final String OIDC_SET_PIN_SOURCE_LDP = "ldp";
    private static final String OIDC_PIN_OPERATION_SOURCE = "Oidc_Pin_Operation_Source";
    private static final String OIDC_PATTERN_OPERATION_SOURCE = "Oidc_Pattern_Operation_Source";

    private static final String PWP_PROMOTION_SOURCE = "EV_PWP_Promotion_From";

    public static final String PARAM_SOURCE = "source";

    public static final String PARAM_STATUS = "status";
    /**
     * Key under which the FCM receive and click events carry the caller's id string.
     */
    private static final String PARAM_ID = "key_action_id";
    public static final String PARAM_LAST_FROM = "last_from";
    private static final String PARAM_SKU = "sku";
    public static final String PARAM_IS_ALLOWED = "is_allowed";
    public static final String PARAM_IS_BACKGROUND = "is_background";
    public static final String PARAM_ITEM_ID = "item";

    /**
     * is_OOT and is_intro are booleans derived from the SKU text by trackStartBuy and trackEndBuy.
     * PARAM_ORDER_ID and PARAM_SLF_ORDER_ID share the "order_id" string.
     */
    private static final String PARAM_SKU_IS_OOT = "is_OOT";
    private static final String PARAM_ORDER_ID = "order_id";
    private static final String PARAM_SKU_IS_INTRO = "is_intro";
    public static final String EV_TTF_ACTION_CLICK = "EV_MitaRix_Action_Click";
    public static final String EV_TTF_IGNORE_CLICK = "EV_MitaRix_Ignore_Click";

    private static final String EV_SET_LICENSE_FAIL = "EV_Set_License_Fail";
    /**
     * Keys for trackSetLicenseFailure, which copies guid, order id, error code and message
     * straight from its arguments.
     */
    private static final String PARAM_SLF_GUID = "guid";
    private static final String PARAM_SLF_ORDER_ID = "order_id";
    private static final String PARAM_SLF_ERROR_CODE = "error_code";
    private static final String PARAM_SLF_ERROR_MSG = "error_msg";

    //surevey
    private static final String EV_SURVEY_UI_SHOW = "EV_Survey_UI_Show";
    /**
     * Survey events put their source under PARAM_SURVEY_TYPE, which holds "source", and their
     * button under "button", the same string as PARAM_BUTTON_DESC.
     */
    private static final String EV_SURVEY_BUTTON_CLICK = "EV_Survey_Button_Click";
    private static final String EV_SURVEY_COMPLETE = "EV_Survey_Complete";
    private static final String PARAM_SURVEY_TYPE = "source";
    private static final String PARAM_SURVEY_BUTTON_DESC = "button";

    //subscription cancelled
    private static final String EV_SUBSCRIPTION_CANCELLED = "EV_Subscription_Cancelled";

    //Uninstall TMMS
    public static final String EV_UNINSTALL_CLICK = "EV_Uninstall_Click";
    public static final String EV_UNINSTALL_CONTINUE_CLICK = "EV_Uninstall_Continue_Click";

    public static final String EV_SIGN_OUT = "EV_Sign_Out";

    private static final String EV_PURCHASE_SUCCESS = "EV_Purchase_Success";
    private static final String PARAM_RATING_FROM = "from";
    private static final String PARAM_REASON = "reason";
    public static final String PARAM_TIME_COST = "time_cost";
    private static final String PARAM_EV_CLICK_TARGET = "target";

    //Security Scan
    private static final String SECURITY_SCAN_INFO = "EV_SecurityScan_Result";
    /**
     * Keys for trackScanResultInfo. SECURITY_SCAN_RESULT is also used by trackDeviceCheckResult,
     * and SECURITY_SCAN_PKG_NAME and SECURITY_SCAN_APP_NAME equal APP_PKG and APP_NAME.
     */
    private static final String SECURITY_SCAN_TRUST_INFO = "EV_SecurityScan_Trust";
    private static final String SECURITY_SCAN_TYPE = "scan_type";
    private static final String SECURITY_SCAN_RESULT = "scan_result";
    private static final String SECURITY_SCAN_PKG_NAME = "app_pkg";
    private static final String SECURITY_SCAN_APP_VERSION = "app_versioncode";
    private static final String SECURITY_SCAN_MODE = "scan_mode";
    private static final String SECURITY_SCAN_VIRUS_NAME = "virus_name";
    private static final String SECURITY_SCAN_APP_NAME = "app_name";
    private static final String SECURITY_SCAN_APP_DEV = "app_dev";

    // Callblock
    private static final String EV_FRAUD_BUSTER_CALLS_HIS_REPORT_SAFE = "EV_Fraud_Buster_CallsHisReportSafe";
    /**
     * Event names for the trackCallblock* methods near the end of the class, each sent with no
     * parameters except the three turn-on events.
     */
    private static final String EV_FRAUD_BUSTER_CALLS_HIS_REPORT_SCAM = "EV_Fraud_Buster_CallsHisReportScam";
    private static final String EV_FRAUD_BUSTER_CALLS_REPORT_DONE = "EV_Fraud_Buster_CallsReportDone";
    private static final String EV_FRAUD_BUSTER_CALLS_SHORTCUT_PROMOTE = "EV_Fraud_Buster_CallsShortcutPromote";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_ADD_SHORTCUT = "EV_Fraud_Buster_CallsTapAddShortcut";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_DIALER = "EV_Fraud_Buster_CallsTapDialer";
    private static final String EV_FRAUD_BUSTER_CALLS_VIEW_CALL_SCAM = "EV_Fraud_Buster_CallsViewCallScam";
    private static final String EV_FRAUD_BUSTER_CALLS_CONTACT_DEL = "EV_Fraud_Buster_CallsContactDel";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_CONTACT_DEL = "EV_Fraud_Buster_CallsTapContactDel";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_ALERT_CONTACT = "EV_Fraud_Buster_CallsTapAlertContact";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_HIS_REPORT_SAFE = "EV_Fraud_Buster_CallsTapHisReportSafe";
    private static final String EV_SYMENIX_CALLS_TAP_HIS_REPORT_SCAM = "EV_Fraud_Buster_CallsTapHisReportScam";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_HIS_REPORT_CALL = "EV_Fraud_Buster_CallsTapHisReportCall";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_SHORTCUT_NOT_NOW = "EV_Fraud_Buster_CallsTapShortcutNotNow";
    private static final String EV_FRAUD_BUSTER_CALLS_NO_SIM_CARD = "EV_Fraud_Buster_CallsNoSIMCard";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_HISTORY = "EV_Fraud_Buster_CallsTapHistory";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_CALL_SCAM = "EV_Fraud_Buster_CallsTapCallScam";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_TURN_ON_SCAM = "EV_Fraud_Buster_CallsTapTurnOnScam";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_TURN_ON_SPAM = "EV_Fraud_Buster_CallsTapTurnOnSpam";
    private static final String EV_FRAUD_BUSTER_CALLS_TAP_TURN_ON_CALL_ID = "EV_Fraud_Buster_CallsTapTurnOnCallId";

    public static final String EV_CHROME_GET_URL_FROM = "EV_Chrome_Get_Url_From";

    //fraud buster
    private static final String EV_FRAUD_BUSTER_DEMO_BUTTON_CLICK = "EV_Fraud_buster_Demo_Button_Click";
    /**
     * Fraud-buster event names; the DCN, alert-close and switch-to-report events are sent with
     * empty Bundles by the trackSymeNix* methods.
     */
    private static final String EV_FRAUD_BUSTER_SWITCH_CLICKED = "EV_Fraud_Buster_Switch_Clicked";
    private static final String EV_FRAUD_BUSTER_PERMISSION_CLICK = "EV_Fraud_Buster_Permission_Click";
    public static final String EV_FRAUD_BUSTER_ALERT_CLOSE = "EV_Fraud_Buster_Alert_Close";
    public static final String EV_FRAUD_BUSTER_REPORT = "EV_Fraud_Buster_Report";
    public static final String EV_FRAUD_BUSTER_SENDER = "EV_Fraud_Buster_Sender";
    public static final String EV_FRAUD_BUSTER_STATS = "EV_Fraud_Buster_Stats";
    public static final String EV_FRAUD_BUSTER_SWITCH_TO_REPORT = "EV_Fraud_Buster_Switch_To_Report";

    private static final String PARAM_CATEGORY = "category";
    private static final String EV_CLICK = "EV_Click";

    private static final String EV_MAIN_FEATURE_CARD_CLICK = "EV_Main_Feature_Card_Click";
    private static final String EV_RATING_TRIGGER = "EV_Rating_PopUp";

    private static final String EV_FRAUD_BUSTER_DCN_PAGE_SHOW = "EV_Fraud_Buster_DCN_Page_Show";
    public static final String EV_FRAUD_BUSTER_DCN_ACCEPT = "EV_Fraud_Buster_DCN_Accept";
    public static final String EV_FRAUD_BUSTER_DCN_REJECT = "EV_Fraud_Buster_DCN_Reject";
    private static final String EV_FRAUD_BUSTER_DCN_BACK = "EV_Fraud_Buster_DCN_Back";

    public static final String EV_DATA_TRAFFIC = "EV_Data_Traffic";
    public static final String EV_CLOSE_PWP_PROMOTION = "EV_Close_PWP_Promotion";
    public static final String EV_CLICK_PWP_PROMOTION = "EV_Click_PWP_Promotion";
    public static final String EV_SHOW_PWP_PROMOTION = "EV_Show_PWP_Promotion";

    public static final String EV_CROSS_PROMOTION_SHOW = "EV_Cross_Promo_Show";
    public static final String EV_CROSS_PROMOTION_POPUP_CLICK = "EV_Cross_Promo_Popup_Click";
    public static final String EV_TRIAL_VALID_TOO_LONG = "EV_Trial_Valid_Too_Long";

    private static final String EV_VENDOR_CHANNEL = "EV_Vendor_Channel";

    /**
     * Sent with no parameters by the trackSystemTuner* methods.
     */
    private static final String SystemTuner_AppFreeze_Click = "EV_SystemTuner_AppFreeze_Click";
    private static final String SystemTuner_Optimize_Click = "EV_SystemTuner_Optimize_Click";
    private static final String SystemTuner_ShortCutOpt_Click = "EV_SystemTuner_ShortCutOpt_Click";

    // prediction testing
    private static final String EV_PREDICTION_RESULT = "prediction_test";

    /**
     * Assigned once in the constructor and never replaced; every event and property call below
     * goes through this one instance.
     */
    private FirebaseAnalytics mFbAnalytics;
    /**
     * Holds the single tracker made by getInstance; it stays null until the first getInstance
     * call.
     */
    private static FireBaseTracker mTracker = null;

    /**
     * Maps an activity or fragment simple class name to the screen path that trackActivityStart
     * reports. It is static, so it is filled once when the class loads and shared by every caller;
     * replaceActivityName can change it later.
     */
    private static Map<String, String> activityNameMap = new HashMap<String, String>();
    static {
        activityNameMap.put("TmmsSuiteComMainEntry", "/MainUi");
        activityNameMap.put("HelpActivity", "/MainUi/Help");
        activityNameMap.put("PremiumFeaturesActivity", "/MainUi/PremiumFeatures");
        activityNameMap.put("PurchasePremSupportIntro", "/MainUi/PurchaseSupport");
        activityNameMap.put("UninstallAskActivity", "/MainUi/UninstallAsk");
        activityNameMap.put("UninstallCheckWrapper", "/MainUi/UninstallCheck");
        activityNameMap.put("PkgInstallerReceiver", "/MainUi/PkgInstaller");
        activityNameMap.put("PkgAlertActivity", "/MainUi/PkgInstallerAlert");
        activityNameMap.put("PkgInstallerExpireToast", "/MainUi/PkgInstallerExpire");
        activityNameMap.put("AllowPermissionsActivity", "/MainUi/AllowPermissions");
        activityNameMap.put("PasswordCheckActivity", "/MainUi/PasswordCheck");
        activityNameMap.put("RateDialogActivity", "/MainUi/Rate");
        activityNameMap.put("RateConfirmDialogActivity", "/MainUi/RateConfirm");
        activityNameMap.put("PmacSurveyActivity", "/MainUi/PmacSurvey");
        activityNameMap.put("NpsSurveyActivity", "/MainUi/NpsSurvey");
        activityNameMap.put("LicenseAlertDialog", "/MainUi/LicenseExpireAlert");
        activityNameMap.put("SsoLoginActivity", "/MainUi/SsoLogin");
        activityNameMap.put("Login", "/MainUi/Login");
        activityNameMap.put("CreateAccount", "/MainUi/Login/CreateAccount");
        activityNameMap.put("CreateAccountBaseInfoPageActivity", "/MainUi/Login/CreateAccount/BasicInfo");
        activityNameMap.put("CreateAccountPwdPageActivity", "/MainUi/Login/CreateAccount/SetupPwd");
        activityNameMap.put("SetUpAccountDialog", "/MainUi/SetUpAccount");
        activityNameMap.put("FeedbackActivity", "/MainUi/Feedback");
        activityNameMap.put("WelcomeActivity", "/MainUi/Welcome");
        activityNameMap.put("DataEulaCheckActivity", "/Welcome/DataCollectionNotice");
        activityNameMap.put("LandingPage", "/MainUi/LandingPage");
        activityNameMap.put("PremiumFeaturesPurchaseActivity", "/MainUi/OOTPurchaseActivity");
        activityNameMap.put("SettingsActivity", "/MainUi/Settings");
        activityNameMap.put("InputAKActivity", "/MainUi/Settings/InputAK");
        activityNameMap.put("SwitchAccountActivity", "/MainUi/Settings/SwitchAccount");
        activityNameMap.put("HowToGetAKActivity", "/MainUi/Settings/HowToGetAK");
        activityNameMap.put("TransferLicense", "/MainUi/Settings/TransferLicense");
        activityNameMap.put("LicenseExtend", "/MainUi/Settings/LicenseExtend");
        activityNameMap.put("ExtendProtection", "/MainUi/Settings/BuyActivate");
        activityNameMap.put("ConfirmUploadLog", "/MainUi/Settings/ConfirmUploadLog");
        activityNameMap.put("AboutPageActivity", "/MainUi/Settings/AboutPage");
        activityNameMap.put("ThirdPartyLicenseActivity", "/MainUi/Settings/AboutPage/ThirdPartyLicense");
        activityNameMap.put("Uninstall", "/MainUi/Settings/Uninstall");
        activityNameMap.put("SignInPopupActivity", "/MainUi/Settings/SignInPopup");
        activityNameMap.put("SignInTiPopupActivity", "/MainUi/Settings/SignInTiPopup");
        activityNameMap.put("RenewTiSubscription", "/MainUi/Settings/BuyActivate/RenewTi");
        activityNameMap.put("SecondEmailSetupActivity", "/MainUi/Settings/SecondEmailSetup");
        activityNameMap.put("ManualAddEmailAddress", "/MainUi/Settings/ManualAddEmail");
        activityNameMap.put("LogHistoryActivity", "/MainUi/Settings/HistoryLog");
        activityNameMap.put("DeviceScanActivity", "/MainUi/Scan/DeviceScan");
        activityNameMap.put("DeviceScanResultActivity", "/MainUi/Scan/DeviceScanResult");
        activityNameMap.put("AllowPermissionActivity", "/MainUi/Scan/AllowPermission");
        activityNameMap.put("AllowPermissionDetailActivity", "/MainUi/Scan/AllowPermissionDetail");
        activityNameMap.put("ScanningResultActivity", "/MainUi/SecurityScan/ScanResult");
        activityNameMap.put("ScanDetailActivity", "/MainUi/SecurityScan/ScanDetail");
        activityNameMap.put("ScanDetailWebView", "/MainUi/SecurityScan/ScanDetailWebView");
        activityNameMap.put("AdviceUninstallResult", "/MainUi/SecurityScan/RemovalRecommend");
        activityNameMap.put("UpdateAppResult", "/MainUi/SecurityScan/UpdateNeeded");
        activityNameMap.put("TrustAppListActivity", "/MainUi/SecurityScan/Settings/TrustApp");
        activityNameMap.put("ThreatScannerMain", "/MainUi/SecurityScan");
        activityNameMap.put("StartPreInstallActivity", "/MainUi/SecurityScan/Settings/PreInstall");
        activityNameMap.put("LanguageNotSupportDialog", "/MainUi/SecurityScan/Settings/LanguageNotSupport");
        activityNameMap.put("FirstScanAlert", "/MainUi/SecurityScan/FirstScanAlert");
        activityNameMap.put("ScanHistoryActivity", "/MainUi/SecurityScan/SecurityScan");
        activityNameMap.put("UpdateLog", "/MainUi/SecurityScan/History/Update");
        activityNameMap.put("LogDetail", "/MainUi/SecurityScan/History/LogDetail");
        activityNameMap.put("RealtimeAlert", "/MainUi/SecurityScan/RealtimeAlert");
        activityNameMap.put("RealtimeAlert4Fake", "/MainUi/SecurityScan/RealtimeAlert4Fake");
        activityNameMap.put("ConflictDialog", "/MainUi/SecurityScan/Conflict");
        activityNameMap.put("NetworkAlert4Cloud", "/MainUi/SecurityScan/NetworkAlert");
        activityNameMap.put("BillingAlertActivity", "/MainUi/Billing/BillingAlert");
        activityNameMap.put("ScanActivity", "/MainUi/Billing/Scan");
        activityNameMap.put("ContentShieldActivity", "/MainUi/ContentShieldActivity");
        activityNameMap.put("OptimizerMainEntry", "/MainUi/SystemTuner");
        activityNameMap.put("RunningAppsActivity", "/MainUi/SystemTuner/AppFreeze");
        activityNameMap.put("BoastActivity", "/MainUi/SystemTuner/Optimize");
        activityNameMap.put("MemoryShortCutActivity", "/MainUi/SystemTuner/ShortCut");
        activityNameMap.put("ShortcutTipActivity", "/MainUi/SystemTuner/ShortcutTip");
        activityNameMap.put("AdvancedJAFActivity", "/MainUi/SystemTuner/AutoJustAPhone");
        activityNameMap.put("AutoSaverActivity", "/MainUi/SystemTuner/SmartPowerSaver");
        activityNameMap.put("JAFScheduleWifiReminderActivity", "/MainUi/SystemTuner/JustAPhoneWifiReminder");
        activityNameMap.put("AppManagerActivity", "/MainUi/AppManager");
        activityNameMap.put("AppManagerTipsActivity", "/MainUi/AppManagerTips");
        activityNameMap.put("PreInstalledAppsActivity", "/MainUi/AppManager/PreInstalledApps");
        activityNameMap.put("RealtimeAlert4Url", "/MainUi/NetworkProtection/RealtimeAlert4Url");
        activityNameMap.put("RealtimeAlert4Line", "/MainUi/NetworkProtection/RealtimeAlert4Line");
        activityNameMap.put("RealtimeAlert4WhatsApp", "/MainUi/NetworkProtection/RealtimeAlert4WhatsApp");
        activityNameMap.put("RealtimeAlert4Messenger", "/MainUi/NetworkProtection/RealtimeAlert4Messenger");
        activityNameMap.put("RealtimeAlert4SMS", "/MainUi/NetworkProtection/RealtimeAlert4SMS");
        activityNameMap.put("WtpHistoryActivity", "/MainUi/NetworkProtection/History");
        activityNameMap.put("WtpWifiAlertActivity", "/MainUi/NetworkProtection/WifiAlert");
        activityNameMap.put("WtpTrustedWifiActivity", "/MainUi/NetworkProtection/WifiCheckerTrust");
        activityNameMap.put("WtpLogDetailActivity", "/MainUi/NetworkProtection/History/Details");
        activityNameMap.put("WtpBWListActivity", "/MainUi/NetworkProtection/SafeSurfing/BWList");
        activityNameMap.put("WtpWifiCheckerActivity", "/MainUi/NetworkProtection/WifiChecker");
        activityNameMap.put("ParentalControlsActivity", "/MainUi/PC");
        activityNameMap.put("APPLockPatternActivity", "/MainUi/PC/AppLock/Settings/Pattern");
        activityNameMap.put("APPLockPincodeActivity", "/MainUi/PC/AppLock/Settings/Pin");
        activityNameMap.put("AppLockSettingActivity", "/MainUi/PC/AppLock/Settings");
        activityNameMap.put("HintLockSettingActivity", "/MainUi/PC/AppLock/LockSettingHint");
        activityNameMap.put("APPLockScreenActivity", "/MainUi/PC/AppLock/LockScreen");
        activityNameMap.put("LostDeviceProtectionActivity", "/MainUi/LDP");
        activityNameMap.put("LockScreenActivity", "/MainUi/LDP/LockScreen");
        activityNameMap.put("Login4AntiThief", "/MainUi/LDP/Login");
        activityNameMap.put("EditDeviceNameActivity", "/MainUi/LDP/FindMyAndroid/EditDeviceName");
        activityNameMap.put("LocationServiceAlert", "/MainUi/LDP/FindMyAndroid/LocationServiceAlert");
        activityNameMap.put("PhotoActivity", "/MainUi/LDP/SecretSnap/Photos");
        activityNameMap.put("PhotoDetailActivity", "/MainUi/LDP/SecretSnap/PhotoDetail");
        activityNameMap.put("EditEmailAddressActivity", "/MainUi/LDP/SecretSnap/EditEmailAddress");
        activityNameMap.put("IncorrectAttemptDialog", "/MainUi/LDP/SecretSnap/IncorrectAttempt");
        activityNameMap.put("DeletePhotoDialog", "/MainUi/LDP/SecretSnap/DeletePhoto");
        activityNameMap.put("RemoteWipeActivity", "/MainUi/LDP/FindMyAndroid/RemoteWipe");
        activityNameMap.put("CameraActivity", "/MainUi/LDP/SecretSnap/Camera");
        activityNameMap.put("EditLockMessage", "/MainUi/LDP/FindMyAndroid/EditLockMessage");
        activityNameMap.put("ScreamActivity", "/MainUi/LDP/FindMyAndroid/Scream");
        activityNameMap.put("PrivacyScannerMainEntry", "/MainUi/SocialPrivacyScanner/Main");
        activityNameMap.put("NoNetworkActivity", "/MainUi/SocialPrivacyScanner/NoNetwork");
        activityNameMap.put("FacebookResultScreen", "/MainUi/SocialPrivacyScanner/FacebookResult");
        activityNameMap.put("TwitterResultScreen", "/MainUi/SocialPrivacyScanner/TwitterResult");
        activityNameMap.put("EvriVoActivity", "/MainUi/EvriVoMobile");
        activityNameMap.put("EvriVoPromptActivity", "/MainUi/EvriVoMobile/EvriVoFirstPrompt");
        activityNameMap.put("EvriVoAppAddActivity", "/MainUi/EvriVoMobile/EvriVoAdd");
        activityNameMap.put("EvriVoLaunchingActivity", "/MainUi/EvriVoMobile/EvriVoLaunchCheck");
        activityNameMap.put("EvriVoResultActivity", "/MainUi/EvriVoMobile/ScanResult");
        activityNameMap.put("EvriVoShortCutActivity", "/Launcher/EvriVoShortCut");
        activityNameMap.put("FingerprintTutorialActivity", "/MainUi/Fingerprint");
        activityNameMap.put("FirstTipActivity", "/MainUi/FirstTip");
        activityNameMap.put("FeatureDemoMainActivity", "/MainUi/FeatureDemoMain");
        activityNameMap.put("DorleNorDemoActivity","/MainUi/DorleNorDemo");
        activityNameMap.put("PreInstallDemoActivity","/MainUi/PreInstallDemo");
        activityNameMap.put("WifiCheckerDemoActivity","/MainUi/WifiCheckerDemo");
        activityNameMap.put("DorleNorHowActivity", "/MainUI/DorleNorHowItWork");
        activityNameMap.put("WifiCheckerHowActivity", "/MainUI/WifiCheckerHowItWork");
        activityNameMap.put("OOTPromotionActivity", "/Welcome/OOTPromotion");
        activityNameMap.put("ReportMainActivity", "/MainUi/InAppReport/ReportMain");
        activityNameMap.put("ReportDetailAppActivity", "/MainUi/InAppReport/ReportScan");
        activityNameMap.put("ReportDetailPGMActivity", "/MainUi/InAppReport/ReportEvriVo");
        activityNameMap.put("ReportDetailWifiActivity", "/MainUi/InAppReport/ReportWifi");
        activityNameMap.put("ReportWtpBrowserActivity", "/MainUi/InAppReport/ReportBrowser");
        activityNameMap.put("ReportWtpEmailActivity", "/MainUi/InAppReport/ReportEmail");
        activityNameMap.put("ReportWtpSocialActivity", "/MainUi/InAppReport/ReportSocial");
        activityNameMap.put("ReportWtpOtherActivity", "/MainUi/InAppReport/ReportOther");
        activityNameMap.put("ReportDetailSymeNixActivity", "/MainUi/InAppReport/ReportSms");
        activityNameMap.put("WtpFeedbackActivity", "/MainUi/ReportMistakeUrl");
        activityNameMap.put("SymeNixActivity", "/MainUi/SymeNix");
        activityNameMap.put("SymeNixAlertActivity", "/MainUi/SymeNix/Alert");
        activityNameMap.put("SymeNixIntroActivity", "/MainUi/SymeNix/Intro");
        activityNameMap.put("SymeNixDemoActivity", "/MainUi/SymeNix/Demo");
        activityNameMap.put("CallblockFragment", "/MainUi/SymeNix/Calls");
        activityNameMap.put("SymeNixFragment", "/MainUi/SymeNix/Sms");
        activityNameMap.put("NotificationFragment", "/MainUi/SymeNix/Notification");
        activityNameMap.put("NotificationAlertActivity", "/MainUi/SymeNix/NotificationAlert");
        activityNameMap.put("CallblockDownloadPatternActivity", "/MainUi/SymeNix/Calls/DownloadYP");
        activityNameMap.put("CallblockAddContactIntroActivity", "/MainUi/SymeNix/Calls/AddFirstContact");
        // Same key as the line above, so this later put replaces it and
        // CallblockAddContactIntroActivity maps to the AddContact path.
        activityNameMap.put("CallblockAddContactIntroActivity", "/MainUi/SymeNix/Calls/AddContact");
        activityNameMap.put("CallblockScamAlertListActivity", "/MainUi/SymeNix/Calls/ScamAlertContact");
        activityNameMap.put("EditScamAlertContactActivity", "/MainUi/SymeNix/Calls/ScamAlertContact/Add");
        // Same key as the line above, so this later put wins and EditScamAlertContactActivity maps
        // to the Edit path.
        activityNameMap.put("EditScamAlertContactActivity", "/MainUi/SymeNix/Calls/ScamAlertContact/Edit");
        activityNameMap.put("CallblockHistoryActivity", "/MainUi/SymeNix/Calls/History");
        activityNameMap.put("CallDialerActivity", "/MainUi/SymeNix/Calls/Keypad");
        activityNameMap.put("WhatIsNewActivity","/MainUi/WhatsNew");
        activityNameMap.put("NotificationCenterActivity", "/MainUi/NotificationCenter");
        activityNameMap.put("SubscriptionFragment", "/MainUi/NotificationCenter/Subscription");
        activityNameMap.put("DetectionFragment", "/MainUi/NotificationCenter/Detection");
        activityNameMap.put("RecommendFragment", "/MainUi/NotificationCenter/Recommend");
        activityNameMap.put("PurchaseActivity", "/MainUi/NewPurchase");
        activityNameMap.put("IntroPricePopActivity", "/MainUi/IntroPrice");
    }

    /**
     * Reduces the given context to its application context before asking FirebaseAnalytics for its
     * instance, so no activity context is held by the singleton.
     */
    private FireBaseTracker(Context context) {
        Context appContext = context.getApplicationContext();
        mFbAnalytics = FirebaseAnalytics.getInstance(appContext);
    }

    /**
     * Adds a mapping or replaces an existing one in the shared static map; trackActivityStart sees
     * the new path on its next call for that name.
     */
    public static void replaceActivityName(String old, String newName) {
        activityNameMap.put(old, newName);
    }

    /**
     * Returns the mapped path, or null for a name that is not in the map. Before returning, it
     * passes the name and the looked-up value to SharedHelpers.v under the "FireBaseTracker" tag.
     */
    public static String getNameByActivity(String name) {
        SharedHelpers.v(new StringBuilder("getNameByActivity ").append(name).append(" = "), activityNameMap.get(name), "FireBaseTracker");
        return activityNameMap.get(name);
    }

    /**
     * Gives the same result as getNameByActivity: it checks containsKey first, but a HashMap get
     * of an absent key is null anyway, so unknown names also yield null.
     */
    private String getActivityName(String name) {
        SharedHelpers.v(new StringBuilder("getNameByActivity ").append(name).append(" = "), activityNameMap.get(name), "FireBaseTracker");
        if (activityNameMap.containsKey(name)) {
            return activityNameMap.get(name);
        }
        return null;
    }

    /**
     * Forwards the flag unchanged to mFbAnalytics; nothing in this class stores it or checks it
     * before sending later events.
     */
    public void setEnable(boolean isEn) {
        mFbAnalytics.a.zzL(isEn);
    }

    /**
     * A null or empty property name returns before anything is sent, and so does the guid step.
     * The guid is read from AppGlobals at each call, so a guid set after start-up is picked up on
     * the next property write.
     */
    public void setProperty(String name, String value) {
        if(TextUtils.isEmpty(name))
            return;
        // attach the user id only when it is known and the user allows it
        if(!TextUtils.isEmpty(AppGlobals.guid) && AppPrefs.isHelpImproveTmms()) {
            mFbAnalytics.a.zzN(AppGlobals.guid);
        }
        mFbAnalytics.a.zzO(null, name, value, false);
    }

    /**
     * Screens with no mapping, or with an empty mapped path, are reported under the raw class
     * name. For example, "HelpActivity" becomes "/MainUi/Help", while an unmapped "FooActivity" is
     * sent as "FooActivity".
     */
    public void trackActivityStart(Activity act, String curActivity) {
        String name = this.getActivityName(curActivity);
        if(TextUtils.isEmpty(name))
            name = curActivity;
        trackScreen(act, name);
    }

    /**
     * The same string is passed as both the screen name and the screen class override of
     * setCurrentScreen; a null or empty name sends nothing.
     */
    public void trackScreen(Activity act, String name) {
        if(TextUtils.isEmpty(name))
            return;
        mFbAnalytics.setCurrentScreen(act, name, name);
    }

    /**
     * Only reorders the arguments: callers give the event name first, while mFbAnalytics.a takes
     * the Bundle first. The Hub methods below go through this wrapper.
     */
    public void sendAnalyticsEvent(String eventName, Bundle paras) {
        mFbAnalytics.a(paras, eventName);
    }

    /**
     * Uses the description itself as the event name and sends no parameters.
     */
    public void trackClickEvent(String OptDescription) {
        mFbAnalytics.a(null, OptDescription);
    }
    public void trackRawEvent(String event) {
        mFbAnalytics.a(null, event);
    }

    /**
     * A fresh Bundle holds the three strings; null values are stored as null, not skipped.
     */
    public void trackEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY, category);
        bundle.putString(ACTION, action);
        bundle.putString(LABEL, label);
        mFbAnalytics.a(bundle, EVENT_NAME);
    }

    public void trackAccessibilityDisconnected() {
        mFbAnalytics.a(null, EV_ACCESSIBILITY_DISCONNECTED);
    }

    public void trackA11yRealLost() {
        mFbAnalytics.a(null, "EV_Accessibility_Real_Lost");
    }

    /**
     * The Bundle comes from getUtmSourceBundle, so the event carries the install UTM source under
     * "Source".
     */
    public void trackCallblockOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Callblock_Open");
    }

    /**
     * Takes the version code as a string and stores it unchanged.
     */
    public void trackOverlayApp(String overlayAppName, String overlayPkg, String overlayAppVersionCode) {
        Bundle bundle = new Bundle();
        bundle.putString(OVERLAY_APP_NAME, overlayAppName);
        bundle.putString(OVERLAY_APP_PKG, overlayPkg);
        bundle.putString(OVERLAY_APP_VERSION, overlayAppVersionCode);
        mFbAnalytics.a(bundle, EVRIVO_OVERLAY_DETECT);
    }

    /**
     * Reuses the security-scan result key, so device-check and scan results share the
     * "scan_result" parameter name.
     */
    public void trackDeviceCheckResult(String result) {
        Bundle bundle = new Bundle();
        bundle.putString(SECURITY_SCAN_RESULT, result);
        mFbAnalytics.a(bundle, EVRIVO_DEVICE_CHECK);
    }

    public void trackEvriVoOverlayToTrust(String payAppName, String payAppPkg) {
        Bundle bundle = new Bundle();
        bundle.putString(EVRIVO_APP_NAME, payAppName);
        bundle.putString(EVRIVO_APP_PKG, payAppPkg);
        mFbAnalytics.a(bundle, EVRIVO_OVERLAY_APP_TRUST);
    }

    /**
     * Delegates to the private trackScanResultInfo, passing appTrust in the appDev position, so
     * its value lands under the "app_dev" key and only when it is non-empty.
     */
    public void trackPreInstallScanResultInfo(String scanType, String scanResult, String pkg, String versionCode, boolean isMars, String virusName, String appName, String appTrust) {
        trackScanResultInfo(scanType, scanResult, pkg, versionCode, isMars, virusName, appName, appTrust);
    }

    public void trackSNSException(String eventName) {
        mFbAnalytics.a(null, eventName);
    }

    /**
     * Static, so it works without getInstance; it goes straight to FirebaseCrashlytics, not to
     * mFbAnalytics.
     */
    public static void trackNonFetalException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * The flag only picks which of the two config-time event names is used; both carry the
     * duration as a long under PARAM_TIME_COST.
     */
    public void trackSNSConfigTimeCost(boolean isFacebook, long timeCost) {
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_TIME_COST, timeCost);
        if (isFacebook) mFbAnalytics.a(bundle, EV_FACEBOOK_CONFIG_TIME_COST);
        else mFbAnalytics.a(bundle, EV_TWITTER_CONFIG_TIME_COST);
    }

    /**
     * Same shape as trackSNSConfigTimeCost, with the two scan-time event names.
     */
    public void trackSNSScanTimeCost(boolean isFacebook, long timeCost) {
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_TIME_COST, timeCost);
        if (isFacebook) mFbAnalytics.a(bundle, EV_FACEBOOK_SCAN_TIME_COST);
        else mFbAnalytics.a(bundle, EV_TWITTER_SCAN_TIME_COST);
    }

    /**
     * AppGlobals.guid is read at call time and may be null or empty if no account is known yet.
     */
    public void trackMainServiceStart(String configurations) {
        Bundle bundle = new Bundle();
        bundle.putString("im_apps", configurations);
        bundle.putString("UID", AppGlobals.guid);
        mFbAnalytics.a(bundle, "EV_Main_Service_Start");
    }

    /**
     * A null scanResult drops the event entirely. Null pkg and versionCode become empty strings,
     * while virusName and appName are stored even when null. appDev is added only when non-empty.
     */
    private void trackScanResultInfo(String scanType, String scanResult, String pkg, String versionCode, boolean isMars, String virusName, String appName, String appDev) {
        if(scanResult == null)
            return;
        if (pkg == null) {
            pkg = "";
        }
        if (versionCode == null) {
            versionCode = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString(SECURITY_SCAN_TYPE, scanType);
        bundle.putString(SECURITY_SCAN_RESULT, scanResult);
        bundle.putString(SECURITY_SCAN_PKG_NAME, pkg);
        bundle.putString(SECURITY_SCAN_APP_VERSION, versionCode);
        // isMars picks the mode string: true gives "mars", false gives "local".
        bundle.putString(SECURITY_SCAN_MODE, (isMars ? "mars" : "local"));
        bundle.putString(SECURITY_SCAN_VIRUS_NAME, virusName);
        bundle.putString(SECURITY_SCAN_APP_NAME, appName);
        if (!android.text.TextUtils.isEmpty(appDev)) {
            bundle.putString(SECURITY_SCAN_APP_DEV, appDev);
        }
        mFbAnalytics.a(bundle, SECURITY_SCAN_INFO);
    }

    /**
     * The feature on/open events below each send a fresh UTM source Bundle and differ only in
     * event name.
     */
    public void trackEvriVoOn() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Pay_Guard_On");
    }

    public void trackDorleNorOn() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Web_Guard_On");
    }

    public void trackWifiCheckerOn() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Wifi_Checker_On");
    }

    public void trackEvriVoOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Pay_Guard_Open");
    }

    public void trackWifiCheckerOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Wifi_Checker_Open");
    }

    public void trackDorleNorOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Web_Guard_Open");
    }

    // Predict Result Test
    public void trackPredictResult() {
        mFbAnalytics.a(null, EV_PREDICTION_RESULT);
    }

    /**
     * Category, score and padlockType arrive as ints and are stored as ints, except padlockType,
     * which is turned into a label.
     */
    public void trackUrlRating(String url, String from_pkg, String protocol,
                       int category, int score, String hook_type, int padlockType) {
        Bundle bundle = new Bundle();
        // A URL of 100 or more characters is cut to its first 98 characters; a 99-character URL
        // passes unchanged, and null stays null.
        bundle.putString(PARAM_RATE_URL, (url != null && url.length() >= 100) ? url.substring(0,98) : url);
        bundle.putString(PARAM_FROM_PKG, from_pkg);
        bundle.putString(PARAM_URL_PROTOCOL, protocol);
        bundle.putInt(PARAM_URL_CATEGORY, category);
        bundle.putInt(PARAM_URL_SCORE, score);
        bundle.putString(PARAM_URL_HOOK_TYPE, hook_type);
        // The padlock code is mapped to a label: 0 gives "none", 1 gives "https", 10 gives
        // "unknown", and any other value, such as 2 or -1, gives "others".
        bundle.putString(PARAM_URL_PADLOCK_TYPE, (padlockType == 0) ? "none" : ((padlockType == 1) ? "https" : (padlockType == 10) ? "unknown" : "others"));
        mFbAnalytics.a(bundle, EV_DORLENOR_URL_RATING);
    }

    /**
     * Same truncation rule and fields as trackUrlRating, without the padlock label, under the
     * hit-cache event name.
     */
    public void trackUrlHitCache(String url, String from_pkg, String protocol,
                           int category, int score, String hook_type) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_RATE_URL, (url != null && url.length() >= 100) ? url.substring(0,98) : url);
        bundle.putString(PARAM_FROM_PKG, from_pkg);
        bundle.putString(PARAM_URL_PROTOCOL, protocol);
        bundle.putInt(PARAM_URL_CATEGORY, category);
        bundle.putInt(PARAM_URL_SCORE, score);
        bundle.putString(PARAM_URL_HOOK_TYPE, hook_type);
        mFbAnalytics.a(bundle, EV_DORLENOR_URL_HITCACHE);
    }

    // Main UI PGM Click
    public void trackMainUIPGMClick() {
        mFbAnalytics.a(null, EV_MAIN_UI_PGM_CLICK);
    }

    /**
     * The event name is a literal here, not one of the EVRIVO constants.
     */
    public void trackEvriVoAlert(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        mFbAnalytics.a(bundle, "EV_Pay_Guard_Alert");
        printEvent("EV_Pay_Guard_Alert", bundle);
    }

    /**
     * Only the name and package go into the Bundle.
     */
    public void trackEvriVoAppAdd(String appName, String appPkg, String appVersion) {
        Bundle bundle = new Bundle();
        bundle.putString(EVRIVO_APP_NAME, appName);
        bundle.putString(EVRIVO_APP_PKG, appPkg);
        mFbAnalytics.a(bundle, EVRIVO_APP_ADD);
    }

    public void trackEvriVoDemoBtnClick(String button) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BUTTON_DESC, button);
        mFbAnalytics.a(bundle, EV_EVRIVO_DEMO_BUTTON_CLICK);
    }

    /**
     * The count is stored as an int under PARAM_PGM_ADD_APP_NUM, including zero.
     */
    public void trackEvriVoAddApps(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_PGM_ADD_APP_NUM, count);
        mFbAnalytics.a(bundle, EV_PAY_GUARD_ADD_APP);
    }

    /**
     * Creates the tracker lazily. The outer null check skips the lock once the instance exists,
     * and the inner check inside the class lock stops two first callers from both constructing
     * one. Any context will do, since only its application context is used.
     */
    public static FireBaseTracker getInstance(Context cxt) {
        if(mTracker == null) {
            synchronized (FireBaseTracker.class) {
                if(mTracker == null)
                    mTracker = new FireBaseTracker(cxt.getApplicationContext());
            }
        }
        return mTracker;
    }

    public void trackTMMSShortCutClick(String buttonType) {
        Bundle bundle = new Bundle();
        bundle.putString(BUTTON_TYPE, buttonType);
        mFbAnalytics.a(bundle, EV_TMMS_SHORT_CUT_BUTTON_CLICK);
    }
    /**
     * Sends the first-tip event with no parameters.
     */
    public void trackFirstTipNext() {
        mFbAnalytics.a(null, EV_FIRSTTIP_NEXT_CLICK);
    }

    // Misc.
    public void trackReportMistakeSuccess(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_REPORT_MISTAKE_URL, url);
        mFbAnalytics.a(bundle, EV_REPORT_MISTAKE_SUCCESSFULLY);
    }

    /**
     * Nothing is sent unless at least one URL was checked; with checked of 0, the untested and
     * blocked counts are dropped even if they are positive.
     */
    public void trackBrowserUrlInfo(int checked, int untested, int blocked, int pcBlocked) {
        if(checked<=0)
            return ;
        Bundle bundle = new Bundle();
        bundle.putInt(URL_CHECKED, checked);
        bundle.putInt(URL_UNTESTED, untested);
        bundle.putInt(URL_SS_BLOCKED, blocked);
        bundle.putInt(URL_PC_BLOCKED, pcBlocked);
        mFbAnalytics.a(bundle, SS_BROWSER_STATS);
    }

    /**
     * A null or empty apps map sends nothing. Each app adds "url_checked_" plus its name; for
     * example, "chat" with 5 checks and 2 blocks gives url_checked_chat=5 and url_blocked_chat=2.
     */
    public void trackImInfo(Map<String, Integer> apps, Map<String, Integer> blocked) {
        if(apps==null || apps.size()==0)
            return;
        Bundle bundle = new Bundle();
        for(String appName : apps.keySet()) {
            // Apps with a null count are skipped rather than stored as zero.
            if(apps.get(appName)!=null)
                bundle.putInt(URL_IM_CHECKED+appName, apps.get(appName));
            // Blocked counts are looked up only for apps present in the apps map, so entries that
            // appear only in blocked are ignored; a null blocked map just omits every block key.
            if(blocked!=null && blocked.get(appName)!=null)
                bundle.putInt(URL_IM_BLOCKED+appName, blocked.get(appName));
        }
        mFbAnalytics.a(bundle, SS_IM_STATS);
    }

    /**
     * Always sends all eight fixed keys, four check counts and four block counts, with no skip on
     * zero.
     */
    public void trackSpecialIMStats(int hangoutCheck, int telegramCheck, int viberCheck, int signalCheck, int hangoutBlock, int telegramBlock, int viberBlock, int signalBlock){
        Bundle bundle = new Bundle();

        bundle.putInt("hangoutCheck", hangoutCheck);
        bundle.putInt("telegramCheck", telegramCheck);
        bundle.putInt("viberCheck", viberCheck);
        bundle.putInt("signalCheck", signalCheck);

        bundle.putInt("hangoutBlock", hangoutBlock);
        bundle.putInt("telegramBlock", telegramBlock);
        bundle.putInt("viberBlock", viberBlock);
        bundle.putInt("signalBlock", signalBlock);

        mFbAnalytics.a(bundle, "EV_Special_IM_Stats");
    }

    /**
     * Skips the event when parsed is zero or negative, whatever the hostname count is.
     */
    public void trackVpnClientHelloInfo(int parsed, int hostname){
        if(parsed<=0)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt(VPN_CLIENTHELLO_PARSED, parsed);
        bundle.putInt(VPN_CLIENTHELLO_HOSTNAME, hostname);
        mFbAnalytics.a(bundle, SS_VPN_ClientHello);
    }

    /**
     * Same skip rule as trackBrowserUrlInfo, but with no untested count.
     */
    public void trackVpnUrlInfo(int checked, int blocked, int pcBlocked) {
        if(checked<=0)
            return ;
        Bundle bundle = new Bundle();
        bundle.putInt(URL_CHECKED, checked);
        bundle.putInt(URL_SS_BLOCKED, blocked);
        bundle.putInt(URL_PC_BLOCKED, pcBlocked);
        mFbAnalytics.a(bundle, SS_VPN_STATS);
    }

    /**
     * isVpn picks the event name, and isAuto picks "auto" or "manual" for the type parameter.
     */
    public void trackSafeSurfingAppAdd(boolean isVpn, String appName, String appPkg, boolean isAuto) {
        Bundle bundle = new Bundle();
        bundle.putString(APP_NAME, appName);
        bundle.putString(APP_PKG, appPkg);
        bundle.putString(PARAM_TYPE, isAuto? AUTO: MANUAL);
        mFbAnalytics.a(bundle, isVpn ? SS_VPN_App_Add : SS_App_Add);
    }

    /**
     * An empty or null URL sends nothing. The pattern version, id, name and match rate are added
     * only when matched is true; an unmatched URL carries just the URL and false.
     */
    public void trackScamInfo(String url, boolean matched, String patternVer, int patternId, String patternName, double matchedRate) {
        if (TextUtils.isEmpty(url))
            return;
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putBoolean(URL_SCAM_MATCHED, matched);
        if (matched) {
            bundle.putString(URL_SCAM_PATTERN_VER, patternVer);
            bundle.putInt(URL_SCAM_PATTERN_ID, patternId);
            bundle.putString(URL_SCAM_PATTERN_NAME, patternName);
            bundle.putDouble(URL_SCAM_MATCHED_RATE, matchedRate);
        }
        mFbAnalytics.a(bundle, SS_UNTESTED_URL);
    }

    /**
     * All five counts are always sent as ints.
     */
    public void trackScanStatistics(int scannedCount, int virusCount, int highPrivacyCount, int mediumPrivacyCount, int lowPrivacyCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_SCANNED_COUNT, scannedCount);
        bundle.putInt(PARAM_VIRUS_COUNT, virusCount);
        bundle.putInt(PARAM_HIGH_PRIVACY_COUNT, highPrivacyCount);
        bundle.putInt(PARAM_MEDIUM_PRIVACY_COUNT, mediumPrivacyCount);
        bundle.putInt(PARAM_LOW_PRIVACY_COUNT, lowPrivacyCount);
        mFbAnalytics.a(bundle, EV_SCAN_STAT);
    }

    /**
     * The source goes under "source" and the count under "count".
     */
    public void trackSNPScanResult(String source, int count, String privacyLabel) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SNP_TYPE, source);
        bundle.putInt(PARAM_RISK_COUNT, count);
        bundle.putString(PARAM_RISK_LABEL, privacyLabel);
        mFbAnalytics.a(bundle, EV_SNP_SCAN_RESULT);
    }

    /**
     * Sends the caller's Bundle as is under the A/B receive event; this class does not copy or
     * change it.
     */
    public void trackAllRemoteConfigItems(Bundle bundle) {
        mFbAnalytics.a(bundle, EV_AB_TEST_RECEIVE);
    }

    /**
     * The feedback id itself becomes the parameter key, and a null value is sent as an empty
     * string. With id "f1" and null margins, the event carries f1="".
     */
    public void trackRemoteFeedbackItem(String feedbackID, String margins) {
        Bundle bundle = new Bundle();
        bundle.putString(feedbackID, margins == null ? "" : margins);
        mFbAnalytics.a(bundle, EV_AB_TEST_RECEIVE);
    }

    /**
     * Stores the day count under "expires_in", next to the vid and pid strings.
     */
    public void trackTrialValid(int day, String vid, String pid) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_EXPIRES_IN, day);
        bundle.putString(PARAM_VID, vid);
        bundle.putString(PARAM_PID, pid);
        mFbAnalytics.a(bundle, EV_TRIAL_VALID);
    }

    /**
     * The flag is sent as a boolean under "from_mainui".
     */
    public void trackGetLicenseStart(boolean fromMaiUI) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_FROM_MAIN_UI, fromMaiUI);
        mFbAnalytics.a(bundle, EV_GET_LICENSE_START);
    }

    /**
     * The expiry argument is written under PARAM_TYPE, that is "type", and the date under
     * "expire_date".
     */
    public void trackGetLicenseEnd(String expiresInSeconds, String expireDate) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE, expiresInSeconds);
        bundle.putString(PARAM_EXPIRE_DATE, expireDate);
        mFbAnalytics.a(bundle, EV_GET_LICENSE_END);
    }

    /**
     * All four strings are copied as given, and nulls are stored as null.
     */
    public void trackSetLicenseFailure(String guid, String orderId,
                                       String code, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SLF_GUID, guid);
        bundle.putString(PARAM_SLF_ORDER_ID, orderId);
        bundle.putString(PARAM_SLF_ERROR_CODE, code);
        bundle.putString(PARAM_SLF_ERROR_MSG, message);
        mFbAnalytics.a(bundle, EV_SET_LICENSE_FAIL);
    }

    /**
     * A null or empty SKU sends nothing. Both flags come from case-sensitive substring checks, so
     * "x_optouttrial_y" gives is_OOT true and is_intro false; only the two flags are sent, never
     * the SKU text.
     */
    public void trackEndBuy(String sku) {
        if(sku==null || sku.isEmpty())
            return;
        boolean isOOT = sku.contains("optouttrial");
        boolean isIntro = sku.contains("introprice");
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_SKU_IS_OOT, isOOT);
        bundle.putBoolean(PARAM_SKU_IS_INTRO, isIntro);
        mFbAnalytics.a(bundle, EV_IAP_ENDBUY);
    }

    /**
     * Like trackEndBuy, but only the opt-out-trial flag is derived and sent.
     */
    public void trackStartBuy(String sku) {
        if(sku==null || sku.isEmpty())
            return;
        boolean isOOT = sku.contains("optouttrial");
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_SKU_IS_OOT, isOOT);
        mFbAnalytics.a(bundle, EV_IAP_STARTBUY);
    }

    /**
     * The SKU goes under the literal key "item_id", with no null or empty check.
     */
    public void trackOOTFirstRenew(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", sku);
        mFbAnalytics.a(bundle, EV_IAP_OOTFIRSTRENEW);
    }

    /**
     * Both the SKU and the order id must be non-empty, or nothing is sent; the purchase time is
     * stored as a long.
     */
    public void trackPurchaseRenewal(String sku, String orderId, long purchaseTime) {
        if(TextUtils.isEmpty(sku) || TextUtils.isEmpty(orderId))
            return ;
        Bundle b = new Bundle();
        b.putString(PARAM_SKU, sku);
        b.putString(PARAM_ORDER_ID, orderId);
        b.putLong(PARAM_PURCHASE_TIME, purchaseTime);
        mFbAnalytics.a(b, EV_IAP_RENEWAL);
    }

    /**
     * The origin is stored under PARAM_SOURCE, which holds "source".
     */
    public void trackCrossPromoShow(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SOURCE, from);
        mFbAnalytics.a(bundle, EV_CROSS_PROMOTION_SHOW);
    }

    public void trackCrossPromoPopupBtnClick(String button) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BUTTON_DESC, button);
        mFbAnalytics.a(bundle, EV_CROSS_PROMOTION_POPUP_CLICK);
    }

    /**
     * The notification receive/click methods below form pairs that send the same parameter under a
     * receive or a click event name; only the key and the value type differ between the pairs.
     */
    public void trackPMACNotiReceive(String action) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION, action);
        mFbAnalytics.a(bundle, NT_PMAC_RECEIVE);
    }

    public void trackPMACNotiClick(String action) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION, action);
        mFbAnalytics.a(bundle, NT_PMAC_CLICK);
    }

    public void trackSurveyNotiReceive(String source) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SURVEY_TYPE, source);
        mFbAnalytics.a(bundle, NT_SURVEY_RECEIVE);
    }

    public void trackSurveyNotiClick(String source) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SURVEY_TYPE, source);
        mFbAnalytics.a(bundle, NT_SURVEY_CLICK);
    }

    /**
     * The promotion type is an int, stored under "prompt_feature".
     */
    public void trackPromotionNotiReceive(int promotionType) {
        Bundle b = new Bundle();
        b.putInt(PARAM_PROMOTION_FEATURE, promotionType);
        mFbAnalytics.a(b, NT_EXPIREDPROMOTION_RECEIVE);
    }

    public void trackPromotionNotiClick(int promotionType) {
        Bundle b = new Bundle();
        b.putInt(PARAM_PROMOTION_FEATURE, promotionType);
        mFbAnalytics.a(b, NT_EXPIREDPROMOTION_CLICK);
    }

    /**
     * FCM events carry the caller's id under "key_action_id".
     */
    public void trackFCMNotiReceive(String id) {
        Bundle b = new Bundle();
        b.putString(PARAM_ID, id);
        mFbAnalytics.a(b, NT_FCM_RECEIVE);
    }

    public void trackFCMNotiClick(String id) {
        Bundle b = new Bundle();
        b.putString(PARAM_ID, id);
        mFbAnalytics.a(b, NT_FCM_CLICK);
    }

    public void trackFeatureNotiReceive(String featureType) {
        Bundle b = new Bundle();
        b.putString(TYPE, featureType);
        mFbAnalytics.a(b, NT_FEATURE_RECEIVE);
    }

    public void trackFeatureNotiClick(String featureType) {
        Bundle b = new Bundle();
        b.putString(TYPE, featureType);
        mFbAnalytics.a(b, NT_FEATURE_CLICK);
    }

    /**
     * The days-before-expire value is taken as a string and stored as a string.
     */
    public  void trackPurchaseSucc(String purchaseFrom, String licenseStatus, String daysBeforeExpire) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PURCHASE_FROM, purchaseFrom);
        bundle.putString(PARAM_PURCHASE_LICENSE_STATUS, licenseStatus);
        bundle.putString(PARAM_PURCHASE_DAYS_BEFORE_EXPIRE, daysBeforeExpire);
        mFbAnalytics.a(bundle, EV_PURCHASE_SUCCESS);
    }

    public void trackRatingTrigger(String event) {
        Bundle b = new Bundle();
        b.putString(PARAM_RATING_FROM, event);
        mFbAnalytics.a(b, EV_RATING_TRIGGER);
    }

    public void trackPurchaseTrigger(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PURCHASE_FROM, from);
        mFbAnalytics.a(bundle, EV_PURCHASE_TRIGGER);
    }

    public void trackLoginTrigger( String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_LOGIN_FROM, from);
        mFbAnalytics.a(bundle, EV_LOGIN_TRIGGER);
    }

    public void trackLoginSucc( String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_LOGIN_FROM, from);
        mFbAnalytics.a(bundle, EV_LOGIN_SUCCESS);
    }

    public void trackLandedorEntryShow(String source) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_FROM, source);
        mFbAnalytics.a(bundle, EV_LANDEDOR_SHOW_CHECK);
    }

    /**
     * The status is an int stored under "status".
     */
    public void trackLandedorSessionStatus(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_STATUS, status);
        mFbAnalytics.a(bundle, EV_LANDEDOR_SESSION_STATUS);
    }


    public void trackLandedorMainUI(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_FROM, from);
        mFbAnalytics.a(bundle, EV_LANDEDOR_MAIN_UI);
    }

    /**
     * Sends an empty Bundle, not null.
     */
    public void trackWhatsNewDialogShow(){
        Bundle b = new Bundle();
        mFbAnalytics.a(b, EV_WHATS_NEW_SHOW);
    }

    public void trackWhatsNewLandedorDialogShow(){
        Bundle b = new Bundle();
        mFbAnalytics.a(b, EV_WHATS_NEW_LANDEDOR_SHOW);
    }

    /**
     * Passes the flag to TmmsLogger.infoMessage first, then sends the origin and the flag.
     */
    public void trackNotificationRelevant(String from, boolean isAllowed){
        TmmsLogger.infoMessage("trackNotificationRelevant " + isAllowed);

        Bundle b = new Bundle();
        b.putString(PARAM_FROM, from);
        b.putBoolean(PARAM_IS_ALLOWED, isAllowed);

        mFbAnalytics.a(b, EV_NOTIFICATION_RELEVANT);
    }

    public void trackInAppReportProtectClicked(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SOURCE, from);
        mFbAnalytics.a(bundle, EV_INAPPREPORT_PROTECT_CLICK);
    }

    /**
     * Sends one boolean under "use_oidc".
     */
    public void trackAuthMethodType(boolean isOIDCUsed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_oidc", isOIDCUsed);
        mFbAnalytics.a(bundle, "EV_Auth_Method_Type");
        printEvent("EV_Auth_Method_Type", bundle);
    }

    /**
     * The issue time is stored as a long under "issue_at".
     */
    public void trackAutoSignInOIDCTokenExpired(long issueAt) {
        Bundle bundle = new Bundle();
        bundle.putLong("issue_at", issueAt);
        mFbAnalytics.a(bundle, "EV_Auto_OIDC_Token_Expired");
        printEvent("EV_Auto_OIDC_Token_Expired", bundle);
    }

    public void trackNewPurchasePageDisplayMode(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        mFbAnalytics.a(bundle, "EV_New_Purchase_Page_Display_Mode");
    }

    /**
     * All six strings are stored under literal keys; the threat name goes under "virus_name", the
     * same key used by the security-scan result.
     */
    public void trackThreatScanDetected(String type, String fileName, String appName, String pkg, String threatType, String threatName) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("file_name", fileName);
        bundle.putString("app_name", appName);
        bundle.putString("package_name", pkg);
        bundle.putString("threat_type", threatType);
        bundle.putString("virus_name", threatName);
        mFbAnalytics.a(bundle, "EV_ThreatScan_Detect");
        printEvent("EV_ThreatScan_Detect", bundle);
    }

    /**
     * The same Bundle is sent under two event names, "EV_Threat_Action" and
     * "EV_ThreatScan_Action", so one call yields two events with identical parameters.
     */
    public void trackThreatScanAction(String type, String action, String fileName,
                                      String appName, String pkg, String threatType,
                                      String threatName, boolean isPuaCleaner) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString(ACTION, action);
        bundle.putString("file_name", fileName);
        bundle.putString("app_name", appName);
        bundle.putString("package_name", pkg);
        bundle.putString("threat_type", threatType);
        bundle.putString("virus_name", threatName);
        bundle.putBoolean("is_pua_cleaner", isPuaCleaner);
        mFbAnalytics.a(bundle, "EV_Threat_Action");
        mFbAnalytics.a(bundle, "EV_ThreatScan_Action");
        printEvent("EV_ThreatScan_Action", bundle);
    }

    /**
     * The short form derives isPuaCleaner itself. A null threat name gives false; otherwise the
     * lower-cased name must contain the fixed marker, so any capitalisation of that marker
     * matches.
     */
    public void trackThreatScanAction(String type, String action, String fileName,
                                      String appName, String pkg, String threatType,
                                      String threatName) {
        boolean isPuaCleaner = false;
        if (threatName != null) {
            if (threatName.toLowerCase().contains("androidos_fakeadalertcleaner")) {
                isPuaCleaner = true;
            }
        }
        trackThreatScanAction(type, action, fileName, appName, pkg, threatType, threatName, isPuaCleaner);
    }

    /**
     * A non-empty threat name always wins and gives "virus". Otherwise privacy levels 1, 2 and 3
     * give low, medium and high, and any other level gives "". For example, (null, 2) gives
     * "privacy_medium" and ("X", 3) gives "virus".
     */
    public static String getThreatType(String threatName, int privacyLevel) {
        if (!TextUtils.isEmpty(threatName)) {
            return "virus";
        }
        switch(privacyLevel) {
            case 1:
                return "privacy_low";
            case 2:
                return "privacy_medium";
            case 3:
                return "privacy_high";
        }
        return "";
    }

    /**
     * Returns the last path element, such as "b.apk" for "/a/b.apk". A null path makes the File
     * constructor throw, and the catch turns that into a null result.
     */
    public static String getFileNameByPath(String path) {
        String apkName = null;
        try {
            File f = new File(path);
            apkName = f.getName();
        } catch (Throwable t) {
            // no name for an unusable path
        }
        return apkName;
    }

    public void trackBoughtIntroToClassical() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Bought_Intro_To_Classical");
    }

    public void trackNssPADClick() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Nss_Pad_Clicked");
    }

    public void trackNssMainEntryClick() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Nss_Main_Entry_Clicked");
    }

    /**
     * Stores the mode and content list as given, under "mode" and "contentList".
     */
    public void trackWelcomeIntroPageShown(String mode, String contentList) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("contentList", contentList);
        mFbAnalytics.a(bundle, "EV_Welcome_Intro_Page_Shown");
        printEvent("EV_Welcome_Intro_Page_Shown", bundle);
    }

    public void trackWelcomeIntroBtnClick(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        mFbAnalytics.a(bundle, "EV_Welcome_Intro_Btn_Click");
        printEvent("EV_Welcome_Intro_Btn_Click", bundle);
    }

    public void trackWelcomeLicenseTransferPopupShown() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Welcome_License_Transfer_Shown");
        printEvent("EV_Welcome_License_Transfer_Shown", bundle);
    }

    /**
     * The action string goes under the shared "action" key.
     */
    public void trackWelcomeLicenseTransferPopupAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION, action);
        mFbAnalytics.a(bundle, "EV_Welcome_License_Transfer_Action");
        printEvent("EV_Welcome_License_Transfer_Action", bundle);
    }

    /**
     * The flag goes under "vpn_state".
     */
    public void trackVpnStateQuery(boolean startVpn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("vpn_state", startVpn);
        mFbAnalytics.a(bundle, "EV_Vpn_State_Query");
    }

    /**
     * Builds a new Bundle on each call, so callers such as trackPwpPromotionShown can add keys
     * without affecting other events. The source is read from InstallConversionStore at each call.
     */
    private Bundle getUtmSourceBundle() {
        Bundle b = new Bundle();
        b.putString("Source", InstallConversionStore.getUtmSource());
        return b;
    }
    /**
     * The activation, OAuth, token, permission and transfer events below each send only the UTM
     * source Bundle and differ only in event name.
     */
    public void trackActivationLogin() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Activation_Login");
    }
    public void trackActivationAC() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Activation_AC");
    }
    public void trackActivationIAP() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Activation_IAP");
    }
    public void trackOAuthPageView() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_OAuth_Page_View");
    }
    public void trackOAuthSuccess() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_OAuth_Success");
    }
    public void trackTokenSuccess() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Token_Success");
    }
    public void trackTokenFail() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Token_Fail");
    }
    public void trackPermissionOn() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Permission_On");
    }
    public void trackPermissionSet() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Permission_Set");
    }
    public void trackTransferSuccess() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Transfer_Success");
    }

    public void trackPreInstallScanOn() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_PreInstall_Scan_On");
    }
    public void trackPreInstallScanOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_PreInstall_Scan_Open");
    }
    public void trackSecurityCardClick() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Security_Scan_Card_Click");
    }
    public void trackTutorialCardClick() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Tutorial_Card_Click");
    }
    public void trackEnterBackground() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Enter_background");
    }
    /**
     * The vendor channel is stored under "channel", the same key trackKeyActivation uses.
     */
    public void trackVendorChannel(String vendorChannel) {
        Bundle b = new Bundle();
        b.putString(CHANNEL, vendorChannel);
        mFbAnalytics.a(b, EV_VENDOR_CHANNEL);
    }
    public void trackAppLaunch(){
        mFbAnalytics.a(getUtmSourceBundle(), "EV_App_Launch");
    }
    public void trackSymeNixOn() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Fraud_Buster_On");
    }
    public void trackCallblockDescShow() {
        mFbAnalytics.a(null, "EV_Callblock_Desc_Show");
    }
    public void trackCallblockDescClose() {
        mFbAnalytics.a(null, "EV_Callblock_Desc_Close");
    }
    public void trackCallblockPermissionClick(){
    }
    public void trackSymeNixOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Fraud_Buster_Open");
    }
    public void trackInputKeySuccess() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Input_Key_Success");
    }
    public void trackSSOFail() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_SSO_Fail");
    }
    public void trackSSOCancel() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_SSO_Cancel");
    }
    public void trackSSOComplete() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_SSO_Complete");
    }
    /**
     * The SSO edit and easy-activation events send empty Bundles; only the failure variant below
     * adds a reason.
     */
    public void trackSSOPageEdit() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_SSO_Page_Edit");
        printEvent("EV_SSO_Page_Edit", bundle);
    }
    public void trackEasyActivation() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Easy_Activation");
    }

    public void trackEasyActivateCancel() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Easy_Activate_Cancel");
        printEvent("EV_Easy_Activate_Cancel", bundle);
    }

    public void trackEasyActivateWaitCancel() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Easy_Activate_Wait_Cancel");
        printEvent("EV_Easy_Activate_Wait_Cancel", bundle);
    }

    public void trackEasyActivateSignIn() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Easy_Activate_Sign_In");
        printEvent("EV_Easy_Activate_Sign_In", bundle);
    }

    public void trackEasyActivateSuccess() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Easy_Activate_Success");
        printEvent("EV_Easy_Activate_Success", bundle);
    }

    /**
     * The error code is stored under "reason".
     */
    public void trackEasyActivateFailed(String errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_REASON, errorCode);
        mFbAnalytics.a(bundle, "EV_Easy_Activate_Failed");
        printEvent("EV_Easy_Activate_Failed", bundle);
    }

    /**
     * Adds the current AppGlobals.guid to the two expiry strings; the guid is read at call time.
     */
    public void trackTrialValidTooLong(String pre_expire, String cur_expire){
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_EXPIRE_DATE_PRE, pre_expire);
        bundle.putString(PARAM_EXPIRE_DATE_CUR, cur_expire);
        bundle.putString("guid", AppGlobals.guid);
        mFbAnalytics.a(bundle, EV_TRIAL_VALID_TOO_LONG);
    }

    /**
     * The show, click and close events for the promotion share one key for the origin.
     */
    public void trackShowPWPPromotion(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PWP_PROMOTION_SOURCE, from);
        mFbAnalytics.a(bundle, EV_SHOW_PWP_PROMOTION);
    }

    public void trackClickPWPPromotion(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PWP_PROMOTION_SOURCE, from);
        mFbAnalytics.a(bundle, EV_CLICK_PWP_PROMOTION);
    }

    public void trackClosePWPPromotion(String from) {
        Bundle bundle = new Bundle();
        bundle.putString(PWP_PROMOTION_SOURCE, from);
        mFbAnalytics.a(bundle, EV_CLOSE_PWP_PROMOTION);
    }

    /**
     * Builds the SKU field from the two trial SKU sources. Both present gives "A + B", only one
     * present gives that one alone, and neither gives an empty string.
     */
    public void trackOOTPageOpen() {
        Bundle b = new Bundle();
        // Determine skus
        String skus = "";
        String oot_slogan;
        // Each TrackerConfig getter is called and checked with isEmpty, so these getters must
        // return non-null strings here.
        if (!TrackerConfig.getTrialSkuItem().isEmpty() && !TrackerConfig.getTrialSkuItemMonthly().isEmpty())
            skus = TrackerConfig.getTrialSkuItem() + " + " + TrackerConfig.getTrialSkuItemMonthly();
        else if (!TrackerConfig.getTrialSkuItem().isEmpty())
            skus = TrackerConfig.getTrialSkuItem();
        else if (!TrackerConfig.getTrialSkuItemMonthly().isEmpty())
            skus = TrackerConfig.getTrialSkuItemMonthly();

        oot_slogan = TrackerConfig.getSloganForPremiumExtension();
        // The slogan key is left out entirely when the slogan is empty, while the SKU key below is
        // always present, even as "".
        if (!oot_slogan.isEmpty())
            b.putString(OPT_OUT_TRIAL_SLOGAN, oot_slogan);
        b.putString(OPT_OUT_TRIAL_ITEM, skus);
        mFbAnalytics.a(b, EV_OPTOUTTRIAL_OPEN);
    }

    public void trackOOTStartTrial() {
        mFbAnalytics.a(null, EV_OOTPROMPT_START_TRIAL_CLICK);
    }

    public void trackOOTNotNow() {
        mFbAnalytics.a(null, EV_OOTPROMPT_NOT_NOW_CLICK);
    }

    public void trackOOTAlreadyPurchase() {
        mFbAnalytics.a(null, EV_OOTPROMPT_ALREADY_PURCHASE_CLICK);
    }

    /**
     * useTrialSkuItem picks which of the two TrackerConfig SKUs is reported.
     */
    public void trackOptOutTrial(String from, boolean useTrialSkuItem) {
        Bundle bundle = new Bundle();
        bundle.putString(OPT_OUT_TRIAL_ITEM, useTrialSkuItem? TrackerConfig.getTrialSkuItem() : TrackerConfig.getTrialSkuItemMonthly());
        mFbAnalytics.a(bundle, OPT_OUT_TRIAL_INFO);
    }

    /**
     * The target goes under "target", and the event name is the generic EV_CLICK.
     */
    public void trackClick(String target) {
        Bundle b = new Bundle();
        b.putString(PARAM_EV_CLICK_TARGET, target);
        mFbAnalytics.a(b, EV_CLICK);
        printEvent("EV_CLICK", b);
    }

    /**
     * The Hub install/open/share/contact events send only the UTM source Bundle.
     */
    public void trackHubPwmInstall() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Hub_Pwm_Install");
    }

    public void trackHubPwpInstall() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Hub_Pwp_Install");
    }

    public void trackHubPwmOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Hub_Pwm_Open");
    }

    public void trackHubPwpOpen() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Hub_Pwp_Open");
    }

    public void trackHubShareLink() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Hub_Share_Link");
    }

    public void trackHubServiceContact() {
        mFbAnalytics.a(getUtmSourceBundle(), "EV_Hub_Service_Contact");
    }

    /**
     * The browser name is stored under the shared "type" key.
     */
    public void trackOIDCBrowser(String browser) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, browser);
        mFbAnalytics.a(b, "EV_OIDC_Browser");
        printEvent("EV_OIDC_Browser", b);
    }

    /**
     * The stage is always sent under "action". With a null exception the event carries only that;
     * otherwise it adds the AppAuth code, error and error description under "code", "error" and
     * "ed".
     */
    public void trackOIDCFailure(String stage, AuthorizationException ex)  {
        Bundle b = new Bundle();
        b.putString(ACTION, stage);
        if (ex != null) {
            b.putInt("code", ex.code);
            b.putString("error", ex.error);
            b.putString("ed", ex.errorDescription);
        }
        mFbAnalytics.a(b, "EV_OIDC_Failure");
        printEvent("EV_OIDC_Failure", b);
    }

    /**
     * The feature is stored under "source".
     */
    public void trackMainFeatureCardClick(String feature) {
        Bundle b = new Bundle();
        b.putString(PARAM_SOURCE, feature);
        mFbAnalytics.a(b, EV_MAIN_FEATURE_CARD_CLICK);
    }

    public void trackSymeNixDCNShow() {
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_DCN_PAGE_SHOW);
    }

    public void trackSymeNixDCNReject() {
        mFbAnalytics.a(new Bundle(), EV_FRAUD_BUSTER_DCN_REJECT);
    }

    public void trackSymeNixDCNAccept() {
        mFbAnalytics.a(new Bundle(), EV_FRAUD_BUSTER_DCN_ACCEPT);
    }

    public void trackSymeNixDCNBack() {
        mFbAnalytics.a(new Bundle(), EV_FRAUD_BUSTER_DCN_BACK);
    }
    public void trackSymeNixAlertClose() {
        mFbAnalytics.a(new Bundle(), EV_FRAUD_BUSTER_ALERT_CLOSE);
    }
    public void trackSymeNixSwitchReport() {
        mFbAnalytics.a(new Bundle(), EV_FRAUD_BUSTER_SWITCH_TO_REPORT);
    }

    /**
     * All three counts are sent, even when zero.
     */
    public void trackSymeNixStats(int scan, int safe, int scam) {
        Bundle b = new Bundle();
        b.putInt(PARAM_STATS_SCAN_NUM, scan);
        b.putInt(PARAM_STATS_SAFE_NUM, safe);
        b.putInt(PARAM_STATS_SCAM_NUM, scam);
        mFbAnalytics.a(b, EV_FRAUD_BUSTER_STATS);
    }

    /**
     * Reuses the "count" key from the privacy scan result.
     */
    public void trackSymeNixReport(int reportCount) {
        Bundle b = new Bundle();
        b.putInt(PARAM_RISK_COUNT, reportCount);
        mFbAnalytics.a(b, EV_FRAUD_BUSTER_REPORT);
    }

    /**
     * The sender string is stored under the generic "value" key.
     */
    public void trackSymeNixSender(String sender) {
        Bundle b = new Bundle();
        b.putString("value", sender);
        mFbAnalytics.a(b, EV_FRAUD_BUSTER_SENDER);
    }

    public void trackSymeNixDescShow() {
        mFbAnalytics.a(null, "EV_Fraud_Buster_Desc_Show");
    }

    public void trackSymeNixDescClose() {
        mFbAnalytics.a(null, "EV_Fraud_Buster_Desc_Close");
    }

    public void trackSymeNixPermissionClick(){
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_PERMISSION_CLICK);
    }
    public void trackRemovalRecommendDetailClicked(){
        mFbAnalytics.a(new Bundle(), EV_REMOVAL_RECOMMEND_DETAIL_CLICKED);
    }
    /**
     * Builds the same "Source" entry as getUtmSourceBundle, inline.
     */
    public void trackEulaAccept() {
        Bundle b = new Bundle();
        b.putString("Source", InstallConversionStore.getUtmSource());
        mFbAnalytics.a(b, EV_EULA_ACCEPT_CLICK);
    }

    /** The data collection notice was accepted (same event as the EULA accept, with its source). */
    public void trackDataEulaAccepted() {
        trackEulaAccept();
    }

    /** The Pay Guard (PWP) promotion was shown on the screen named source. */
    public void trackPwpPromotionShown(String source) {
        // Starts from a fresh UTM source Bundle and adds the page, so the event carries both
        // "Source" and "page".
        Bundle bundle = getUtmSourceBundle();
        bundle.putString("page", source);
        mFbAnalytics.a(bundle, "EV_Pwp_Promotion_Shown");
    }

    /** The Pay Guard (PWP) download button was tapped on the screen named source. */
    public void trackPwpDownloadClicked(String source) {
        // Same Bundle shape as trackPwpPromotionShown, under the download-click event name.
        Bundle bundle = getUtmSourceBundle();
        bundle.putString("page", source);
        mFbAnalytics.a(bundle, "EV_Pwp_Download_Clicked");
    }

    public void trackGDPRAccept() {
        mFbAnalytics.a(null, EV_GDPR_ACCEPT_CLICK);
    }

    public void trackLDPUnlock() {
        mFbAnalytics.a(null, LDP_LOCKSCREEN_UNLOCK);
    }

    public void trackLDPSendSecurityKey() {
        mFbAnalytics.a(null, LDP_LOCKSCREEN_SENDSECURITYKEY);
    }

    public void trackLDPForgetPassword() {
        mFbAnalytics.a(null, LDP_LOCKSCREEN_FORGETPASSWORD);
    }

    public void trackSystemTunerAppFreeze() {
        mFbAnalytics.a(null, SystemTuner_AppFreeze_Click);
    }

    public void trackSystemTunerOptimize() {
        mFbAnalytics.a(null, SystemTuner_Optimize_Click);
    }

    public void trackSystemTunerShortCutOpt() {
        mFbAnalytics.a(null, SystemTuner_ShortCutOpt_Click);
    }

    /**
     * The four feature-demo methods below turn the int type into a name through getFeatureName; an
     * unknown type is sent as an empty "feature" string.
     */
    public void trackFeatureDemoMainClick(int featureType) {
        Bundle b = new Bundle();
        b.putString("feature", getFeatureName(featureType));
        mFbAnalytics.a(b, "EV_Feature_Demo_Main_Click");
    }

    public void trackFeaturesGuideViewClick(int featureType) {
        Bundle b = new Bundle();
        b.putString("feature", getFeatureName(featureType));
        mFbAnalytics.a(b, "EV_Features_Guide_View_Click");
    }

    public void trackFeelingCuriousIntroduceClick(int featureType) {
        Bundle b = new Bundle();
        b.putString("feature", getFeatureName(featureType));
        mFbAnalytics.a(b, "EV_FeelingCurious_Intro_Click");
        printEvent("EV_FeelingCurious_Intro_Click", b);
    }

    public void trackFeelingCuriousDismiss() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_FeelingCurious_Dismiss");
        printEvent("EV_FeelingCurious_Dismiss", b);
    }

    public void trackMainFooterDemoClick(int featureType) {
        Bundle b = new Bundle();
        b.putString("feature", getFeatureName(featureType));
        mFbAnalytics.a(b, "EV_Main_Footer_Demo_Click");
    }

    public void trackPermissionDescriptionShow(String from) {
        Bundle b = new Bundle();
        b.putString(PARAM_PERMISSION_SHOWED, from);
        mFbAnalytics.a(b, EV_SHOW_PERMISSION_DESCRIPTION);
    }

    public void trackGotoTMMSFromPermissionDescription(String permissionShow) {
        Bundle b = new Bundle();
        b.putString(PARAM_PERMISSION_SHOWED, permissionShow);
        mFbAnalytics.a(b, EV_PERMISSION_DESCRIPTION_TO_TMMS);
    }

    /**
     * The day count is stored as an int under "day".
     */
    public void trackExpireNotificationShow(int day) {
        Bundle b = new Bundle();
        b.putInt("day", day);
        mFbAnalytics.a(b, "EV_Exipre_Notification_Show");
    }

    /**
     * Passes a fixed marker to TmmsLogger.infoMessage before sending the parameterless event.
     */
    public void trackUninstallClick() {
        TmmsLogger.infoMessage("trackUninstallClick");
        mFbAnalytics.a(null, EV_UNINSTALL_CLICK);
    }

    public void trackUninstallContinueClick() {
        TmmsLogger.infoMessage("trackUninstallContinueClick");
        mFbAnalytics.a(null, EV_UNINSTALL_CONTINUE_CLICK);
    }

    /**
     * The current license type is fetched from NetworkJobManager at call time, with
     * AppGlobals.appContext, so it reflects the license at the moment the page is shown.
     */
    public void trackIntroPricePageShown(String from, String sku, long remain_ms) {
        Bundle b = new Bundle();
        b.putString("from", from);
        b.putString("sku", sku);
        // The caller's value is stored as given under "remainSeconds".
        b.putLong("remainSeconds", remain_ms);
        b.putString("currentLicense", NetworkJobManager.getInstance(AppGlobals.appContext).getLicenseType());
        mFbAnalytics.a(b, "EV_Intro_Price_Page_Shown");
        printEvent("EV_Intro_Price_Page_Shown", b);
    }

    public void trackIntroPricePopPurchase(String sku, long remain_ms) {
        Bundle b = new Bundle();
        b.putString("sku", sku);
        b.putLong("remainSeconds", remain_ms);
        b.putString("currentLicense", NetworkJobManager.getInstance(AppGlobals.appContext).getLicenseType());
        mFbAnalytics.a(b, "EV_Intro_Price_Pop_Purchase");
        printEvent("EV_Intro_Price_Pop_Purchase", b);
    }
    /**
     * Like the other intro-price events, this one adds the license type fetched at call time.
     */
    public void trackIntroPriceNotification(boolean isNewInstallUser, long durationInSecond) {
        Bundle b = new Bundle();
        b.putBoolean("isNewInstallUser", isNewInstallUser);
        b.putLong("durationInSecond", durationInSecond);
        b.putString("currentLicense", NetworkJobManager.getInstance(AppGlobals.appContext).getLicenseType());
        mFbAnalytics.a(b, "EV_Intro_Price_Notification");
    }
    /**
     * Every argument is stored under its own key; the type uses the shared "type" key and the
     * channel uses "channel".
     */
    public void trackKeyActivation(boolean isSuc, String type, String channel, boolean isUsed, boolean isOverSeat, String failType){
        Bundle b = new Bundle();
        b.putBoolean("is_success", isSuc);
        b.putString(PARAM_TYPE, type);
        b.putString(CHANNEL, channel);
        b.putBoolean("is_used", isUsed);
        b.putBoolean("is_over_seat", isOverSeat);
        b.putString("fail_type", failType);
        mFbAnalytics.a(b, "EV_Key_Activation");
    }
    public void trackIntroPricePopDismissed() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Intro_Price_Pop_Dismissed");
        printEvent("EV_Intro_Price_Pop_Dismissed", b);
    }
    /**
     * The payment-status and reminder methods below pair a show or click event with the caller's
     * type string; the popup variants add an origin or an action.
     */
    public void trackPaymentStatusNotificationShow(String type) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, type);
        mFbAnalytics.a(b, "EV_Payment_Status_Notification_Show");
        printEvent("EV_Payment_Status_Notification_Show", b);
    }

    public void trackPaymentStatusNotificationClick(String type) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, type);
        mFbAnalytics.a(b, "EV_Payment_Status_Notification_Click");
        printEvent("EV_Payment_Status_Notification_Click", b);
    }

    public void trackPaymentStatusPopupShow(String type, String from) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, type);
        b.putString(PARAM_FROM, from);
        mFbAnalytics.a(b, "EV_Payment_Status_Popup_Show");
        printEvent("EV_Payment_Status_Popup_Show", b);
    }

    public void trackPaymentStatusPopupAction(String type, String action) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, type);
        b.putString(ACTION, action);
        mFbAnalytics.a(b, "EV_Payment_Status_Popup_Action");
        printEvent("EV_Payment_Status_Popup_Action", b);
    }

    /**
     * The SKU goes under the shared "sku" key.
     */
    public void trackPaymentPurchased(String sku) {
        Bundle b = new Bundle();
        b.putString(SKU, sku);
        mFbAnalytics.a(b, "EV_IAP_Payment_Purchased");
        printEvent("EV_IAP_Payment_Purchased", b);
    }

    /**
     * The error code is stored as an int under "errorCode".
     */
    public void trackPaymentFailed(int errorCode) {
        Bundle b = new Bundle();
        b.putInt("errorCode", errorCode);
        mFbAnalytics.a(b, "EV_IAP_Payment_Failed");
        printEvent("EV_IAP_Payment_Failed", b);
    }

    public void trackPaymentUserCancel() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_IAP_Payment_User_Cancel");
        printEvent("EV_IAP_Payment_User_Cancel", b);
    }

    public void trackReminderNotiShown(String type) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, type);
        mFbAnalytics.a(b, "EV_Reminder_Noti_Show");
        printEvent("EV_Reminder_Noti_Show", b);
    }

    public void trackReminderNotiClick(String type) {
        Bundle b = new Bundle();
        b.putString(PARAM_TYPE, type);
        mFbAnalytics.a(b, "EV_Reminder_Noti_Click");
        printEvent("EV_Reminder_Noti_Click", b);
    }

    /**
     * Joins four license fields with commas into one string; for example, status A, type B, renew
     * true and date D give "A,B,true,D". A null info object throws before any event is sent.
     */
    public void trackSignStatus(NetworkJobManager.LicenseInformation info, String authKey, boolean finishRegister, String preEmail) {
        Bundle b = new Bundle();
        StringBuilder builder = new StringBuilder();
        builder.append(info.licenseStatus).append(",").append(info.bizType).append(",").append(info.autoRenew).append(",").append(info.expireDate);
        b.putString("licenseStatus", builder.toString());
        b.putString("authKey", authKey);
        b.putBoolean("finishRegister", finishRegister);
        b.putString("preEmail", preEmail);
        // Reads the static easyActivationCode from the main entry screen at call time, and it may
        // be null.
        b.putString("akToken", TmmsSuiteComMainEntry.easyActivationCode);
        mFbAnalytics.a(b, "sign_status");
    }

    /**
     * The setting name goes under "setting_name".
     */
    public void trackSettingsClick(String name) {
        Bundle b = new Bundle();
        b.putString("setting_name", name);
        mFbAnalytics.a(b, "EV_Settings_Click");
        printEvent("EV_Settings_Click", b);
    }

    public void trackNssPurchaseClick(String nssSource) {
        Bundle b = new Bundle();
        b.putString(PARAM_FROM, nssSource);
        mFbAnalytics.a(b, "EV_Nss_Purchase_Clicked");
    }

    public void trackNotiAlertCloseClick() {
        mFbAnalytics.a(null, "EV_Noti_Alert_Close_Click");
    }

    public void trackNotiAlertClearClick() {
        mFbAnalytics.a(null, "EV_Noti_Alert_Clear_Click");
    }

    /**
     * The unread count is sent as an int; the read-all variant also adds the category under
     * "category".
     */
    public void trackNotiCenterEntryClick(int unreadNum) {
        Bundle b = new Bundle();
        b.putInt("unread_num", unreadNum);
        mFbAnalytics.a(b, "EV_Noti_Center_Entry_Click");
    }

    public void trackNotiCenterReadAllClick(int unreadNum, int category) {
        Bundle b = new Bundle();
        b.putInt("unread_num", unreadNum);
        b.putInt(CATEGORY, category);
        mFbAnalytics.a(b, "EV_Noti_Center_Read_All_Click");
    }

    // title and content are cut to 100 chars; content of notification 8195 is not reported
    public void trackNotiCenterItemClick(int id, String title, String content) {
        // Any exception thrown while building or sending is caught and its stack trace printed, so
        // the caller never sees it.
        try {
            Bundle b = new Bundle();
            b.putInt("notification_id", id);
            // A 250-character title becomes its first 100 characters, while a 100-character or
            // shorter title, or null, passes unchanged. The content follows the same rule.
            String shortTitle = title != null && title.length() > 100 ? title.substring(0, 100) : title;
            String shortContent = content != null && content.length() > 100 ? content.substring(0, 100) : content;
            b.putString("title", shortTitle);
            b.putString("content", id == 8195 ? "" : shortContent);
            mFbAnalytics.a(b, "EV_Noti_Center_Item_Click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same truncation, blank-content rule and catch-all as trackNotiCenterItemClick, under the
     * delete-click event name.
     */
    public void trackNotiCenterItemDeleteClick(int id, String title, String content) {
        try {
            Bundle b = new Bundle();
            b.putInt("notification_id", id);
            String shortTitle = title != null && title.length() > 100 ? title.substring(0, 100) : title;
            String shortContent = content != null && content.length() > 100 ? content.substring(0, 100) : content;
            b.putString("title", shortTitle);
            b.putString("content", id == 8195 ? "" : shortContent);
            mFbAnalytics.a(b, "EV_Noti_Center_Delete_Click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern again, under the delete-show event name.
     */
    public void trackNotiCenterItemDeleteShow(int id, String title, String content) {
        try {
            Bundle b = new Bundle();
            b.putInt("notification_id", id);
            String shortTitle = title != null && title.length() > 100 ? title.substring(0, 100) : title;
            String shortContent = content != null && content.length() > 100 ? content.substring(0, 100) : content;
            b.putString("title", shortTitle);
            b.putString("content", id == 8195 ? "" : shortContent);
            mFbAnalytics.a(b, "EV_Noti_Center_Delete_Show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, for clicks on a system notification rather than a notification-center item.
     */
    public void trackNotiClick(int id, String title, String content) {
        try {
            Bundle b = new Bundle();
            b.putInt("notification_id", id);
            String shortTitle = title != null && title.length() > 100 ? title.substring(0, 100) : title;
            String shortContent = content != null && content.length() > 100 ? content.substring(0, 100) : content;
            b.putString("title", shortTitle);
            b.putString("content", id == 8195 ? "" : shortContent);
            mFbAnalytics.a(b, "EV_Notification_Click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, for a dismissed notification.
     */
    public void trackNotiDismiss(int id, String title, String content) {
        try {
            Bundle b = new Bundle();
            b.putInt("notification_id", id);
            String shortTitle = title != null && title.length() > 100 ? title.substring(0, 100) : title;
            String shortContent = content != null && content.length() > 100 ? content.substring(0, 100) : content;
            b.putString("title", shortTitle);
            b.putString("content", id == 8195 ? "" : shortContent);
            mFbAnalytics.a(b, "EV_Notification_Dismiss");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, for a shown notification.
     */
    public void trackNotiShow(int id, String title, String content) {
        try {
            Bundle b = new Bundle();
            b.putInt("notification_id", id);
            String shortTitle = title != null && title.length() > 100 ? title.substring(0, 100) : title;
            String shortContent = content != null && content.length() > 100 ? content.substring(0, 100) : content;
            b.putString("title", shortTitle);
            b.putString("content", id == 8195 ? "" : shortContent);
            mFbAnalytics.a(b, "EV_Notification_Show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two booleans are sent as "hasAccount" and "hasToken".
     */
    public void trackInstallReferrerParameters(String campaign, String utmSource, boolean isLogin, boolean isEasyActivation) {
        Bundle bundle = new Bundle();
        bundle.putString("campaign", campaign);
        bundle.putString("utmSource", utmSource);
        bundle.putBoolean("hasAccount", isLogin);
        bundle.putBoolean("hasToken", isEasyActivation);
        mFbAnalytics.a(bundle, "EV_Install_Referrer_Params");
    }

    public void trackNotiScanPermissionClick() {
        mFbAnalytics.a(null, "EV_Noti_Scan_Permission_Click");
    }

    /**
     * The reason string is stored under "reason".
     */
    public void trackNotiScanSwitchClick(String reason) {
        Bundle b = new Bundle();
        b.putString(PARAM_REASON, reason);
        mFbAnalytics.a(b, "EV_Noti_Scan_Switch_Click");
    }

    /**
     * The three counts go under the literal keys "noti", "urlCount" and "risk".
     */
    public void trackNotiScanStats(int noti, int urlCount, int risk) {
        Bundle b = new Bundle();
        b.putInt("noti", noti);
        b.putInt("urlCount", urlCount);
        b.putInt("risk", risk);
        mFbAnalytics.a(b, "EV_Noti_Scan_Stats");
    }

    /**
     * The reason is computed only when the hint was not shown; a shown hint always reports an
     * empty reason.
     */
    public void trackIgnoreBatteryOptimizationsHintShow(boolean showOrNot) {
        Bundle b = new Bundle();
        b.putBoolean(SHOW_RESULT, showOrNot);

        String reason = "";
        if (!showOrNot) {
            // The checks run in order and the first match wins. Below API 23 the reason is the
            // Android version. Otherwise an exemption already held gives the permission-got
            // reason, and a requestable exemption gives the page-not-found reason. If none
            // applies, the reason stays "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                reason = ANDROID_VERSION;
            } else if (PermissionUtils2.isIgnoringBatteryOptimizations(AppGlobals.appContext)) {
                reason = IGNORE_BATTERY_PERMISSION_GOT;
            } else if (PermissionUtils2.canRequestIgnoreBatteryOptimizations(AppGlobals.appContext)) {
                reason = PERMISSION_PAGE_NOT_FOUND;
            }
        }
        b.putString(REASON_OF_SHOW_OR_NOT, reason);
        mFbAnalytics.a(b, EV_IGNORE_BATTERY_SHOW_OR_NOT);
    }

    /**
     * The origin goes under "from".
     */
    public void trackComboPermissionShown(String from) {
        Bundle b = new Bundle();
        b.putString("from", from);
        mFbAnalytics.a(b, "EV_Combo_Permission_Shown");
        printEvent("EV_Combo_Permission_Shown", b);
    }

    public void trackWifiDNSSpoofing(String domain, String ip, String toDomain) {
        Bundle bundle = new Bundle();
        bundle.putString(WIFI_DNS_DOMAIN, domain);
        bundle.putString(WIFI_DNS_IP, ip);
        bundle.putString(WIFI_DNS_TO_DOMAIN, toDomain);
        mFbAnalytics.a(bundle, WIFI_DNS_SPOOFING);
    }

    /**
     * The password type from the caller is sent as given, next to a second value derived here from
     * the encryption string pwd.
     */
    public void trackWifiInfo(String ssid, String bssid, String mac, String gw, int signal, int connectNum, boolean internet, boolean isCaptivePortal, String pwd, String location, String tampered, String issuer, int passwordType) {
        // 2: weak encryption (WEP / WPA), 0: strong encryption, 1: open or unknown
        int passwordTypePotential;
        // A null or empty encryption string falls straight to the middle value, 1.
        if (!TextUtils.isEmpty(pwd)) {
            // This check runs first, so mixed strings rank by it. "WPA-PSK" gives 2, "WPA2-PSK"
            // gives 0 since it has no "WPA-", and "[WPA-PSK][WPA2-PSK]" gives 2 because the first
            // branch wins.
            if (pwd.contains("WEP") || pwd.contains("WPA-")) {
                passwordTypePotential = 2;
            } else if (pwd.contains("WPA2") || pwd.contains("WPA3") || pwd.contains("EAP") || pwd.contains("RSN")) {
                passwordTypePotential = 0;
            } else {
                passwordTypePotential = 1;
            }
        } else {
            passwordTypePotential = 1;
        }

        // The full set of values, including the raw encryption string and both password types, is
        // passed to TmmsLogger.infoMessage before the event is built.
        TmmsLogger.infoMessage("trackWifiInfo: \n\n" +
                "ssid:" + ssid + "\n" +
                "bssid:" + bssid + "\n" +
                "macAddr:" + mac + "\n" +
                "signal:" + signal + "\n" +
                "pwd:" + pwd + "\n" +
                "gateway:" + gw + "\n" +
                "connection Num:" + connectNum + "\n" +
                "location:" + location + "\n" +
                "wifiStatus:" + internet + "\n" +
                "isCaptivePortal:" + isCaptivePortal + "\n" +
                "mitmType:" + tampered + "\n" +
                "passwordType:" + passwordType + "\n" +
                "passwordTypePotential:" + passwordTypePotential);

        Bundle bundle = new Bundle();
        bundle.putString(WIFI_SSID, ssid);
        bundle.putString(WIFI_BSSID, bssid);
        bundle.putString(WIFI_MAC_ADDR, mac);
        bundle.putString(WIFI_GATE_WAY, gw);
        bundle.putInt(WIFI_SIGNAL, signal);
        bundle.putInt(WIFI_CONNECT_NUM, connectNum);
        bundle.putBoolean(WIFI_STATUS, internet);
        bundle.putString(WIFI_MITM_TYPE, tampered);
        bundle.putString(WIFI_ISSUER, issuer);
        bundle.putBoolean(WIFI_CAPTIVE_PORTAL, isCaptivePortal);
        // The raw encryption string goes under "wifi_encrypt_type", unchanged, next to the two
        // numeric password types.
        bundle.putString(WIFI_ENCRYPT_TYPE, pwd);
        bundle.putString(WIFI_LOCATION, location);
        bundle.putInt(WIFI_PWD_TYPE, passwordType);
        bundle.putInt(WIFI_PWD_TYPE_POTENTIAL, passwordTypePotential);
        mFbAnalytics.a(bundle, WIFI_INFO);
    }

    /**
     * The state is stored as an int under "state".
     */
    public void trackPurchaseState(String sku, int state) {
        Bundle b = new Bundle();
        b.putString(SKU, sku);
        b.putInt("state", state);
        mFbAnalytics.a(b, "EV_Purchase_State");
    }
    /**
     * Survey show, click and complete all put their source under the "source" key.
     */
    public void trackSurveyUIShow(String from) {
        Bundle b = new Bundle();
        b.putString(PARAM_SURVEY_TYPE, from);
        mFbAnalytics.a(b, EV_SURVEY_UI_SHOW);
    }


    public void trackSurveyBtnClick(String source, String button) {
        Bundle b = new Bundle();
        b.putString(PARAM_SURVEY_TYPE, source);
        b.putString(PARAM_SURVEY_BUTTON_DESC, button);
        mFbAnalytics.a(b, EV_SURVEY_BUTTON_CLICK);
    }
    public void trackSurveyComplete(String from) {
        Bundle b = new Bundle();
        b.putString(PARAM_SURVEY_TYPE, from);
        mFbAnalytics.a(b, EV_SURVEY_COMPLETE);
    }

    /**
     * The status and granted list are stored as given under "status" and "granted".
     */
    public void trackMOBPermissionComplete(String status, String permissionGranted) {
        Bundle b = new Bundle();
        b.putString("status", status);
        b.putString("granted", permissionGranted);
        mFbAnalytics.a(b, "EV_MOB_Permission_Complete");
        printEvent("EV_MOB_Permission_Complete", b);
    }

    public void trackMOBPermissionDeny(String permission) {
        Bundle b = new Bundle();
        b.putString("permission", permission);
        mFbAnalytics.a(b, "EV_MOB_Permission_Deny");
        printEvent("EV_MOB_Permission_Deny", b);
    }

    public void trackMOBPermissionRequestBtnClicked() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_MOB_Permission_Request_Btn_Clicked");
        printEvent("EV_MOB_Permission_Request_Btn_Clicked", b);
    }

    /**
     * Uses the same "granted" key as the permission-complete events.
     */
    public void trackNewOnBoardingEnabledFeaturesShown(String features) {
        Bundle b = new Bundle();
        b.putString("granted", features);
        mFbAnalytics.a(b, "EV_New_OB_Enabled_Feautres_Shown");
        printEvent("EV_New_OB_Enabled_Feautres_Shown", b);
    }

    public void trackNewOnBoardingPermissionComplete(String status, String features) {
        Bundle b = new Bundle();
        // Reads the current welcome-intro mode from ABTest at call time, and sends its label next
        // to the status and features.
        b.putString("mode", ABTest.welcomeIntroMode().label);
        b.putString("status", status);
        b.putString("granted", features);
        mFbAnalytics.a(b, "EV_New_OB_Permission_Complete");
        printEvent("EV_New_OB_Permission_Complete", b);
    }

    /**
     * The SKU key is added only when the SKU is non-empty, so a cancel with no SKU carries just
     * the type.
     */
    public void trackSubscriptionCancelled(String type, String sku) {
        Bundle b = new Bundle();
        b.putString(TYPE, type);
        if (!TextUtils.isEmpty(sku)) {
            b.putString(SKU, sku);
        }
        mFbAnalytics.a(b, EV_SUBSCRIPTION_CANCELLED);
    }

    /**
     * Maps a feature code to a name: 1 to "preinstall_scan", 2 to "web_guard", 3 to
     * "fraud_buster", 4 to "wifi_checker" and 5 to "pay_guard". Any other code, such as 0 or 6,
     * gives "".
     */
    private String getFeatureName(int featureType) {
        String featureName = "";
        if (featureType == 1)
            featureName = PREINSTALL_SCAN;
        else if (featureType == 2)
            featureName = FEATURE_WEB_GUARD;
        else if (featureType == 4)
            featureName = FEATURE_WIFI_CHECKER;
        else if (featureType == 3) {
            featureName = FEATURE_FRAUD_BUSTER;
        } else if (featureType == 5)
            featureName = FEATURE_PAY_GUARD;
        return  featureName;
    }

    /**
     * The chatbot events below send empty Bundles and differ only in event name.
     */
    public void trackAiChatbotIconShown() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_AIChatbot_View");
    }
    public void trackAiChatbotIconClick(){
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_AIChatbot_Tap");
    }
    public void trackAiChatbotPopupShown() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_AIChatbot_Popup_View");
    }
    public void trackAiChatbotPopupClickOk() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_AIChatbot_Popup_TapOK");
    }
    public void trackAiChatbotClickBack(){
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_AIChatbot_TapBack");
    }

    /**
     * The feedback text goes under the key "event".
     */
    public void trackMpaFeedback(String feedback) {
        Bundle bundle = new Bundle();
        bundle.putString("event", feedback);
        mFbAnalytics.a(bundle, "EV_MPA_Feedback");
        printEvent("EV_MPA_Feedback", bundle);
    }

    public void trackMpaStart() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_MPA_Start");
        printEvent("EV_MPA_Start", bundle);
    }

    public void trackMpaStop() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_MPA_Stop");
        printEvent("EV_MPA_Stop", bundle);
    }

    /**
     * Each PIN/pattern method passes its source to TmmsLogger.infoMessage, then sends it under the
     * PIN or pattern source key.
     */
    public void trackSetPinClick(String source){
        TmmsLogger.infoMessage("trackSetPinClick: "+source);
        Bundle b = new Bundle();
        b.putString(OIDC_PIN_OPERATION_SOURCE, source);
        mFbAnalytics.a(b, EV_OIDC_SET_PIN_CLICK);
    }

    public void trackSetPatternClick(String source) {
        TmmsLogger.infoMessage("trackSetPatternClick: "+source);
        Bundle b = new Bundle();
        b.putString(OIDC_PATTERN_OPERATION_SOURCE, source);
        mFbAnalytics.a(b, EV_OIDC_SET_PATTERN_CLICK);
    }

    public void trackForgotPinContinueClick(String source) {
        TmmsLogger.infoMessage("trackForgotPinContinueClick: "+source);
        Bundle b = new Bundle();
        b.putString(OIDC_PIN_OPERATION_SOURCE, source);
        mFbAnalytics.a(b, EV_OIDC_FORGOT_PIN_CLICK);
    }

    public void trackForgotPatternContinueClick(String source) {
        TmmsLogger.infoMessage("trackForgotPatternContinueClick: "+source);
        Bundle b = new Bundle();
        b.putString(OIDC_PATTERN_OPERATION_SOURCE, source);
        mFbAnalytics.a(b, EV_OIDC_FORGOT_PATTERN_CLICK);
    }

    /**
     * The float price is widened to a double for "value". The SKU is stored twice, under "item_id"
     * and "travel_class".
     */
    public void trackPurchase(String sku, float price, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", sku);
        bundle.putString("travel_class", sku);//special param for subscription purchase
        bundle.putDouble("value", price);
        bundle.putString("currency", currency);
        mFbAnalytics.a(bundle, "ecommerce_purchase");
    }

    /**
     * Both version numbers are stored as ints, next to the update type.
     */
    public void trackInAppUpdateStart(String type, int cur_version, int new_version) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_IAU_START_TYPE, type);
        bundle.putInt(PARAM_IAU_START_CURRENT_VERSION, cur_version);
        bundle.putInt(PARAM_IAU_START_NEW_VERSION, new_version);
        mFbAnalytics.a(bundle, EV_IN_APP_UPDATE_START);
    }

    /**
     * The category goes under "category", the same string as CATEGORY.
     */
    public void trackPurchasedNotificationTriggered(String category) {
        TmmsLogger.infoMessage("trackPurchasedNotificationTriggered " + category);

        Bundle b = new Bundle();
        b.putString(PARAM_CATEGORY, category);
        mFbAnalytics.a(b, EV_NT_SEND_PURCHASE_MSG);
    }

    public void trackPurchasedNotificationClicked() {
        TmmsLogger.infoMessage("trackPurchasedNotificationClicked");

        mFbAnalytics.a(null, EV_NT_OPEN_PURCHASE_MSG);
    }

    public void trackPurchasedNotificationNotTriggered() {
        TmmsLogger.infoMessage("trackPurchasedNotificationTriggered");

        Bundle b = new Bundle();
        mFbAnalytics.a(b, EV_NT_NO_SEND_PURCHASE_MSG);
    }

    /**
     * The classical and OOT show/click methods share one shape: a show carries the origin and app,
     * and a click adds the last origin and the SKU.
     */
    public void trackClassicalPurchaseShow(String source, String wtp) {
        Bundle b = new Bundle();
        b.putString(PARAM_FROM, source);
        b.putString(PARAM_REPORT_WTP_APP, wtp);
        mFbAnalytics.a(b, EV_CLASSICAL_PURCHASE_SHOW);
    }

    public void trackClassicalPurchaseClick(String source, String lastFrom, String sku, String wtp) {
        Bundle b = new Bundle();
        b.putString(PARAM_FROM, source);
        b.putString(PARAM_LAST_FROM, lastFrom);
        b.putString(PARAM_SKU, sku);
        b.putString(PARAM_REPORT_WTP_APP, wtp);
        mFbAnalytics.a(b, EV_CLASSICAL_PURCHASE_CLICK);
    }

    public void trackOOTPurchaseShow(String source, String wtp) {
        Bundle b = new Bundle();
        b.putString(PARAM_FROM, source);
        b.putString(PARAM_REPORT_WTP_APP, wtp);
        mFbAnalytics.a(b, EV_OOT_PURCHASE_SHOW);
    }

    public void trackOOTPurchaseClick(String source, String lastFrom, String sku, String wtp) {
        Bundle b = new Bundle();
        b.putString(PARAM_FROM, source);
        b.putString(PARAM_LAST_FROM, lastFrom);
        b.putString(PARAM_SKU, sku);
        b.putString(PARAM_REPORT_WTP_APP, wtp);
        mFbAnalytics.a(b, EV_OOT_PURCHASE_CLICK);
    }

    /**
     * The item goes under "item" for both the action and the ignore click.
     */
    public void trackMitaRixActionClick(String item) {
        Bundle b = new Bundle();
        b.putString(PARAM_ITEM_ID, item);
        mFbAnalytics.a(b, EV_TTF_ACTION_CLICK);
    }

    public void trackMitaRixIgnoreClick(String item) {
        Bundle b = new Bundle();
        b.putString(PARAM_ITEM_ID, item);
        mFbAnalytics.a(b, EV_TTF_IGNORE_CLICK);
    }

    // InAppReporting
    public void trackInAppReportBubbleClicked(int featureType) {
        Bundle b = new Bundle();
        String source = null;
        // Maps the feature code to an origin label: 0 to 6 and 9 have labels, and 7, 8 or any
        // other code leave source null.
        switch (featureType) {
            case 0:
                source = "FromReportMain";
                break;
            case 1:
                source = "FromReportWtpOthers";
                break;
            case 2:
                source = "FromReportWifi";
                break;
            case 3:
                source = "FromReportBanking";
                break;
            case 4:
                source = "FromReportSocial";
                break;
            case 5:
                source = "FromReportEmail";
                break;
            case 6:
                source = "FromReportBrowser";
                break;
            case 9:
                source = "FromReportApp";
                break;
        }
        // unknown types are sent without a source
        if (source != null) {
            b.putString(PARAM_BUBBLE_CLICK_FROM, source);
        }
        mFbAnalytics.a(b, EV_INAPPREPORT_BUBBLE_CLICK);
    }

    public void trackInAppReportOpen() {
        mFbAnalytics.a(null, EV_INAPPREPORT_OPEN);
    }

    //fraud buster
    public void trackSymeNixDemoBtnClick(String button) {
        // The button goes under "button", the same key used by the EvriVo demo and cross-promotion
        // methods.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BUTTON_DESC, button);
        mFbAnalytics.a(bundle, EV_FRAUD_BUSTER_DEMO_BUTTON_CLICK);
    }

    /**
     * The switch source is stored under the "reason" key, not under "source".
     */
    public void trackSymeNixSwitchClicked(String source) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_REASON, source);
        mFbAnalytics.a(bundle, EV_FRAUD_BUSTER_SWITCH_CLICKED);
    }

    /**
     * Reads the transmit and receive amounts as floats and the duration as a long; a null
     * TrafficData throws before anything is sent.
     */
    public void trackDailyTrafficUsage(TrafficData bytes) {
        Bundle b = new Bundle();
        b.putFloat(PARAM_TRANSMIT_MB, bytes.txMB);
        b.putFloat(PARAM_RECEIVED_MB, bytes.rxMB);
        b.putLong(PARAM_STATS_DURATION, bytes.recordDuration);
        mFbAnalytics.a(b, EV_DATA_TRAFFIC);
    }

    /**
     * Uses the plain app name and package keys, which equal the security-scan keys.
     */
    public void trackSecurityScanTrustInfo(String appName, String pkg) {
        Bundle bundle = new Bundle();
        bundle.putString(APP_NAME, appName);
        bundle.putString(APP_PKG, pkg);
        mFbAnalytics.a(bundle, SECURITY_SCAN_TRUST_INFO);
    }

    public void trackBillingCacheHit() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Billing_Cache_Hit");
        printEvent("EV_Billing_Cache_Hit", bundle);
    }

    public void trackBillingCacheMiss() {
        Bundle bundle = new Bundle();
        mFbAnalytics.a(bundle, "EV_Billing_Cache_Miss");
        printEvent("EV_Billing_Cache_Miss", bundle);
    }

    /**
     * The caller's origin is stored under "reason".
     */
    public void trackBillingCacheClear(String fromWhere) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_REASON, fromWhere);
        mFbAnalytics.a(bundle, "EV_Billing_Cache_Clear");
        printEvent("EV_Billing_Cache_Clear", bundle);
    }

    //add for notification hub
    public void trackHubEntryClick() {
        // Goes through sendAnalyticsEvent, so the name comes first; the payload is the usual UTM
        // source Bundle.
        sendAnalyticsEvent("EV_Hub_Entry_Click", getUtmSourceBundle());
    }
    /**
     * The four page flags go under their own literal keys, and the event is sent through
     * sendAnalyticsEvent.
     */
    public void trackHubView(boolean includePwp, boolean includePwm, boolean showPad, boolean premiumService) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("include_pwp", includePwp);
        bundle.putBoolean("include_pwm", includePwm);
        bundle.putBoolean("show_pad", showPad);
        bundle.putBoolean("premium_service", premiumService);
        sendAnalyticsEvent("EV_Hub_Page_View", bundle);
    }

    /**
     * The sidebar and settings tap events below send empty Bundles and differ only in event name.
     */
    public void trackMainPageSidebarTapBuy() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_Buy");
    }

    public void trackMainPageSidebarTapCrossPromotion() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_CrossPromotion");
    }

    public void trackMainPageSidebarTapShare() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_Share");
    }

    public void trackMainPageSidebarTapSupport() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_Support");
    }

    public void trackMainPageSidebarTapFeedback() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_Feedback");
    }

    public void trackMainPageSidebarTapSettings() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_Setting");
    }

    public void trackMainPageSidebarTapHelp() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Sidebar_Tap_Help");
    }

    public void trackSettingPageTapHelp() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Settings_Tap_Help");
    }

    public void trackSettingPageTapSupport() {
        Bundle b = new Bundle();
        mFbAnalytics.a(b, "EV_Settings_Tap_Support");
    }

    /**
     * Passes the reason to TmmsLogger.infoMessage, then sends it with the background flag under
     * "reason" and "is_background".
     */
    public void trackSignOutEvent(String reason, boolean isBackground) {
        TmmsLogger.infoMessage("trackSignOutEvent " + reason);

        Bundle b = new Bundle();
        b.putString(PARAM_REASON, reason);
        b.putBoolean(PARAM_IS_BACKGROUND, isBackground);
        mFbAnalytics.a(b, EV_SIGN_OUT);
    }

    /**
     * The result string goes to TmmsLogger.error under the "AppAuth" tag as well as into the event
     * under "resp".
     */
    public void trackPostSignOut(String result) {
        TmmsLogger.error("AppAuth", "Post Sign Out with " + result);
        Bundle b = new Bundle();
        b.putString("resp", result);
        mFbAnalytics.a(b, "EV_Post_Sign_Out");
    }

    public void trackBlockedPermission(String source, String permission, int blockedIndex, int blockedCount) {
        Bundle bundle = new Bundle();

        bundle.putString(PARAM_SOURCE, source);
        bundle.putString("blocked_permission", permission);
        // The index is shifted to start at one, so a caller's index 0 is reported as 1, while the
        // count is sent as given.
        bundle.putInt("blocked_index", blockedIndex + 1);
        bundle.putInt("blocked_count", blockedCount);

        mFbAnalytics.a(bundle, "EV_Blocked_Permission");
    }

    /**
     * Public entry to trackScanResultInfo with no developer name, so the "app_dev" key is always
     * left out.
     */
    public void trackSecurityScanResultInfo(String scanType, String scanResult, String pkg, String versionCode, boolean isMars, String virusName, String appName) {
        trackScanResultInfo(scanType, scanResult, pkg, versionCode, isMars, virusName, appName, null);
    }

    /**
     * The origin is an int here, stored under the shared "from" key.
     */
    public void trackChromeGetUrlFrom(int from){
        TmmsLogger.infoMessage("trackChromeGetUrlFrom " + from);

        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_FROM, from);
        mFbAnalytics.a(bundle, EV_CHROME_GET_URL_FROM);
    }

    /**
     * Each parameterless Callblock method below passes its own method name to
     * TmmsLogger.debugTagged under the "FireBaseTracker" tag, then sends one constant event name.
     */
    public void trackCallblockViewCallScam(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockViewCallScam");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_VIEW_CALL_SCAM);
    }

    public void trackCallblockContactDel(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockContactDel");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_CONTACT_DEL);
    }

    public void trackCallblockTapContactDel(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapContactDel");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_CONTACT_DEL);
    }

    public void trackCallblockTapAddShortcut(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapAddShortcut");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_ADD_SHORTCUT);
    }

    public void trackCallblockTapAlertContact(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapAlertContact");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_ALERT_CONTACT);
    }

    public void trackCallblockTapDialer(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapDialer");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_DIALER);
    }

    public void trackCallblockTapHistory(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapHistory");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_HISTORY);
    }

    public void trackCallblockTapCallScam(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapCallScam");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_CALL_SCAM);
    }

    public void trackCallblockTapHistoryReportSafe(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapHistoryReportSafe");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_HIS_REPORT_SAFE);
    }

    public void trackCallblockTapHistoryReportScam(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapHistoryReportScam");
        // Uses the constant named with SYMENIX, whose value follows the same Fraud_Buster pattern
        // as its neighbours.
        mFbAnalytics.a(null, EV_SYMENIX_CALLS_TAP_HIS_REPORT_SCAM);
    }

    public void trackCallblockTapHistoryReportCall(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapHistoryReportCall");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_HIS_REPORT_CALL);
    }

    public void trackCallblockTapShortcutNotNow(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapShortcutNotNow");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_TAP_SHORTCUT_NOT_NOW);
    }

    /**
     * The three turn-on methods turn the flag into "On" or "Off" under the "turnOn" key, and
     * differ only in event name.
     */
    public void trackCallblockTapTurnOnScam(boolean onOff) {
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapTurnOnScam : " + onOff);
        Bundle b = new Bundle();
        String turnOn = onOff ? "On" : "Off";
        b.putString("turnOn", turnOn);
        mFbAnalytics.a(b, EV_FRAUD_BUSTER_CALLS_TAP_TURN_ON_SCAM);
    }

    public void trackCallblockTapTurnOnSpam(boolean onOff) {
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapTurnOnSpam : " + onOff);
        Bundle b = new Bundle();
        String turnOn = onOff ? "On" : "Off";
        b.putString("turnOn", turnOn);
        mFbAnalytics.a(b, EV_FRAUD_BUSTER_CALLS_TAP_TURN_ON_SPAM);
    }

    public void trackCallblockTapTurnOnCallId(boolean onOff) {
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockTapTurnOnCallId : " + onOff);
        Bundle b = new Bundle();
        String turnOn = onOff ? "On" : "Off";
        b.putString("turnOn", turnOn);
        mFbAnalytics.a(b, EV_FRAUD_BUSTER_CALLS_TAP_TURN_ON_CALL_ID);
    }

    public void trackCallblockSwitchClicked(String s) {
    }

    /**
     * The history-report and done events send no parameters, like the tap events above.
     */
    public void trackCallblockHistoryReportSafe(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockHistoryReportSafe");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_HIS_REPORT_SAFE);
    }

    public void trackCallblockHistoryReportScam(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockHistoryReportScam");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_HIS_REPORT_SCAM);
    }

    public void trackCallblockReportDone(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockReportDone");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_REPORT_DONE);
    }

    public void trackCallblockShortcutPromote(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockShortcutPromote");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_SHORTCUT_PROMOTE);
    }

    public void trackCallblockNoSIM(){
        TmmsLogger.debugTagged("FireBaseTracker", "trackCallblockNoSIM");
        mFbAnalytics.a(null, EV_FRAUD_BUSTER_CALLS_NO_SIM_CARD);
    }

    private void printEvent(String event, Bundle bundle) {
    }

    /**
     * The event name comes from the caller; a null or empty name sends nothing.
     */
    public void trackBillingSubsStatus(String event, Long expireTime, String licenseType) {
        if (!TextUtils.isEmpty(event)) {
            Bundle bundle = new Bundle();
            // expireTime is a boxed Long, so a null value throws a NullPointerException when it is
            // unboxed for putLong.
            bundle.putLong("time_stamp", expireTime);
            bundle.putString(TYPE, licenseType);
            mFbAnalytics.a(bundle, event);
            printEvent(event, bundle);
        }
    }
}

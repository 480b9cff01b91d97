/*
 * Builds a single telemetry GET request for each instance. The constructor takes a phase number,
 * and getTelemetryUrl turns it into a full URL that is handed to the inherited setRequest.
 * PageEventHolder maps each phase to a page/event pair, encoded once at class load, and lists the
 * phases whose user id is withheld until the EULA is accepted. getTelemetryUrl fills the instance
 * fields, picks one helper by phase to add JSON extras onto a base object of install-source
 * values, URL-encodes that JSON and substitutes every field into a format string from resources.
 * Several helpers also clear stored first-time flags, so building a URL changes persisted state.
 */
package com.pelsavio.tmmssuite.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionKV;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogHelper;
import app.constants2.AppConstants;
import app.core2.DeviceUtils;
import app.core2.Global;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.icon.EulaHelper;
import app.icon.PermissionUtils2;
import app.main.ChatbotTokenStore;
import app.notify.NotifyHelpers;
import app.prefs.AppPrefs;
import app.prefs.InstallConversionStore;
import app.setup.SssStatus;
import app.shield.NetworkUtils;
import app.sso.AppAuth;

/**
 * One instance stands for one telemetry hit. All of its string fields are filled during
 * construction by getTelemetryUrl, and the response body is only logged. Nothing here rebuilds the
 * URL for a different phase after construction.
 */
public class TelemetryCollectionRequest extends HTTPGetJob {
    /**
     * Fixed module identifier, sent as the first argument substituted into the URL format string.
     * Field initializers run after the superclass constructor returns, so this value is already
     * set when the constructor body calls getTelemetryUrl.
     */
    private String moduleId = "MS8HF501";
    /**
     * Hold the page and event pair looked up for the phase, already in the form produced by
     * Hashes.toHex at class load, not the readable names.
     */
    private String page = "";
    private String event = "";
    /**
     * getTelemetryUrl resets this to an empty string before formatting, so the URL always carries
     * it empty; the same holds for environment.
     */
    private String fingerprint = "";
    /**
     * Account id: the stored original consumer account id when present, otherwise a composite
     * built from AppAuth values, as getTelemetryUrl shows.
     */
    private String caid = "";
    private String sn = "";
    /**
     * Set before the extra-info helpers run, because the chatbot launch and close helpers copy it
     * into userAccount. It stays empty when the phase needs the EULA and the EULA is not yet
     * accepted.
     */
    private String guid = "";
    private String environment = "";
    /**
     * URL-encoded JSON text, or empty when building or encoding the JSON threw anything.
     */
    private String additionalInfo = "";
    /**
     * Device id from DeviceUtils, normalized so that a null id becomes an empty string.
     */
    private String moduleUuid = "";
    /**
     * Custom install tracking id read from AppPrefs, with null normalized to an empty string.
     */
    private String socialId = "";
    /**
     * Base JSON object for this request. It is created fresh in getTelemetryUrl, and the chosen
     * helper mutates it in place before it is serialized.
     */
    private JSONObject TClogBasicObject;
    private final static String LOG_TAG = "TelemetryCollectionRequest";

    /**
     * Static lookup tables for phases. Each int constant is a key into pageEventMap, and the
     * string constants are the readable page and event names that are encoded into the map values.
     */
    public static class PageEventHolder {
        /**
         * Phase numbers are not contiguous: nothing uses 8 to 12, 14 or 101. A value in a gap has
         * no map entry, and getTelemetryUrl cannot build a URL for it.
         */
        public static final int PHASE_LAUNCH = 0;
        public static final int PHASE_EULA_VIEW = 1;
        public static final int PHASE_EULA_CLICK = 2;
        public static final int PHASE_MAIN_VIEW = 3;
        public static final int PHASE_ACTIVATION_AC = 4;
        public static final int PHASE_ACTIVATION_IAP = 5;
        public static final int PHASE_OOT_MONTHLY = 6;
        public static final int PHASE_OOT_YEARLY = 7;
        /**
         * Spelled PHASH, unlike its neighbours; it is referenced by that name in the map, the EULA
         * list and the getAdditionalInfo branch of getTelemetryUrl.
         */
        public static final int PHASH_ACTIVATION_LOGIN = 13;
        /**
         * One of the five phases in NEED_EULA_INVOLVED_PHASE, so its guid stays empty until the
         * EULA is accepted.
         */
        public static final int PHASE_SESSION_START = 15;
        public static final int PHASE_ENTER_BACKGROUND = 16;
        public static final int PHASE_TOKEN_SUCCESS = 17;
        public static final int PHASE_APP_SCAN_CARD_CLICK = 18;
        public static final int PHASE_APP_SCAN_VIEW = 19;
        public static final int PHASE_PRE_INSTALL_SCAN_OPEN = 20;
        public static final int PHASE_PRE_INSTALL_SCAN_ON = 21;
        public static final int PHASE_WEB_GUARD_PAGE_VIEW = 22;
        public static final int PHASE_WEB_GUARD_OPEN = 23;
        public static final int PHASE_WEB_GUARD_ON = 24;
        public static final int PHASE_WIFI_CHECKER_PAGE_VIEW = 25;
        public static final int PHASE_WIFI_CHECKER_OPEN = 26;
        public static final int PHASE_WIFI_CHECKER_ON = 27;
        public static final int PHASE_FRAUD_BUSTER_PAGE_VIEW = 28;
        public static final int PHASE_FRAUD_BUSTER_OPEN = 29;
        public static final int PHASE_FRAUD_BUSTER_ON = 30;
        public static final int PHASE_HUB_PAGE_VIEW = 31;
        public static final int PHASE_HUB_ENTRY_CLICK = 32;
        public static final int PHASE_HUB_PWM_INSTALL = 33;
        public static final int PHASE_HUB_PWM_OPEN = 34;
        public static final int PHASE_HUB_PWP_INSTALL = 35;
        public static final int PHASE_HUB_PWP_OPEN = 36;
        public static final int PHASE_HUB_SHARE_LINK = 37;
        public static final int PHASE_HUB_PREMIUM_SERVICE_CONTACT = 38;
        public static final int PHASE_HUB_NOTIFICATION_INSTALL = 39;
        public static final int PHASE_HUB_NOTIFICATION_PAD = 40;
        public static final int PHASE_HUB_NOTIFICATION_LEAK = 41;
        public static final int PHASE_HUB_NOTIFICATION_INSTALL_CLICK = 42;
        public static final int PHASE_HUB_NOTIFICATION_PAD_CLICK = 43;
        public static final int PHASE_HUB_NOTIFICATION_LEAK_CLICK = 44;
        public static final int PHASE_TUTORIAL_CARD_CLICK = 45;
        public static final int PHASE_TUTORIAL_PAGE_VIEW = 46;
        public static final int PHASE_TOKEN_FAIL = 47;
        public static final int PHASE_SSO_PAGE_VIEW = 48;
        public static final int PHASE_SSO_COMPLETE = 49;
        public static final int PHASE_SSO_CANCEL = 50;
        public static final int PHASE_SSO_FAIL = 51;
        public static final int PHASE_TRANSFER_PAGE_VIEW = 52;
        public static final int PHASE_TRANSFER_SUCCESS = 53;
        public static final int PHASE_PURCHASE_PAGE_VIEW = 54;
        public static final int PHASE_INPUT_KEY_PAGE_VIEW = 55;
        public static final int PHASE_INPUT_KEY_SUCCESS = 56;
        public static final int PHASE_OAUTH_PAGE_VIEW = 57;
        public static final int PHASE_OAUTH_SUCCESS = 58;
        public static final int PHASE_PAY_GUARD_PAGE_VIEW = 59;
        public static final int PHASE_PAY_GUARD_OPEN = 60;
        public static final int PHASE_PAY_GUARD_ON = 61;
        public static final int PHASE_THINGS_TO_FIX_PAGE_VIEW = 62;
        public static final int PHASE_PAY_GUARD_IGNORE = 63;
        public static final int PHASE_WIFI_CHECKER_IGNORE = 64;
        public static final int PHASE_FRAUD_BUSTER_IGNORE = 65;
        public static final int PHASE_PERMISSION_SET = 66;
        public static final int PHASE_PERMISSION_ON = 67;
        public static final int PHASE_CROSS_PROMOTION_MENU = 68;
        public static final int PHASE_CROSS_PROMOTION_MAIN = 69;
        public static final int PHASE_CROSS_PROMOTION_POPUP = 70;
        public static final int PHASE_CROSS_PROMOTION_THINGS_TO_FIX = 71;
        public static final int PHASE_PROMOTE_PWP_IN_REPORT = 72;
        public static final int PHASE_PROMOTE_PWP_IN_REPORT_WIFI = 73;
        public static final int PHASE_PROMOTE_PWP_IN_WIFI_RESULT = 74;
        public static final int PHASE_PROMOTE_PWP_IN_REPORT_JP = 75;
        public static final int PHASE_PROMOTE_PWP_IN_REPORT_WIFI_JP = 76;
        public static final int PHASE_PROMOTE_PWP_IN_WIFI_RESULT_JP = 77;
        public static final int PHASE_NSS_MAIN_ENTRY = 78;
        public static final int PHASE_NSS_RENEW = 79;
        public static final int PHASE_NSS_PAD = 80;

        public static final int PHASE_FIRST_TIME_PERMISSION_PAGE_VIEW = 81;
        public static final int PHASE_FIRST_TIME_PERMISSION_ALLOW_NOW = 82;
        public static final int PHASE_FIRST_TIME_PERMISSION_SKIP = 83;

        /**
         * The SSS phases must stay a contiguous block from 84 to 94. getTelemetryUrl selects the
         * SSS extra info with a numeric range check, so any constant numbered inside that range
         * gets the SSS fields.
         */
        public static final int PHASE_SSS_BOY_CLICK = 84;
        public static final int PHASE_SSS_GOT_IT_CLICK = 85;
        public static final int PHASE_SSS_ICON_CLICK = 86;
        public static final int PHASE_SSS_POPUP_IDS_PAGE_VIEW = 87;
        public static final int PHASE_SSS_POPUP_REVIEW_NOW_CLICK = 88;
        public static final int PHASE_SSS_POPUP_MAYBE_LATER_CLICK = 89;
        public static final int PHASE_SSS_POPUP_DONE_PAGE_VIEW = 90;
        public static final int PHASE_SSS_POPUP_DONE_OK_CLICK = 91;
        public static final int PHASE_SSS_DASHBOARD_PAGE_VIEW = 92;
        public static final int PHASE_SSS_DASHBOARD_CANCEL_CLICK = 93;
        public static final int PHASE_SSS_PAD_CLICK = 94;

        /**
         * The chatbot icon and popup phases have no dedicated branch in getTelemetryUrl, so they
         * send only the base UTM object as extra info.
         */
        public static final int PHASE_AI_CHATBOT_ICON_VIEW = 95;
        public static final int PHASE_AI_CHATBOT_ICON_CLICK = 96;
        public static final int PHASE_AI_CHATBOT_POPUP_VIEW = 97;
        public static final int PHASE_AI_CHATBOT_POPUP_CLIK_OK = 98;

        /**
         * The sidebar and settings click phases below have no pageEventMap entries. Constructing a
         * request with one of them fails at the map lookup in getTelemetryUrl.
         */
        public static final int PHASE_MAIN_PAGE_SIDEBAR_CLICK_SETTINGS = 99;
        public static final int PHASE_MAIN_PAGE_SIDEBAR_CLICK_BUY = 100;
        public static final int PHASE_MAIN_PAGE_SIDEBAR_CLICK_SUPPORT = 102;
        public static final int PHASE_MAIN_PAGE_SIDEBAR_CLICK_CROSS_PROMOTION = 103;
        public static final int PHASE_MAIN_PAGE_SIDEBAR_CLICK_SHARE = 104;
        public static final int PHASE_MAIN_PAGE_SIDEBAR_CLICK_FEEDBACK = 105;

        public static final int PHASE_AI_CHATBOT_CLICK_BACK = 106;
        public static final int PHASE_SETTING_PAGE_CLICK_HELP = 107;
        public static final int PHASE_SETTING_PAGE_CLICK_SUPPORT = 108;

        /**
         * Phases 109 and 111 to 117 all map to the same page/event pair. The server can tell them
         * apart only through the _techBenchObj added by the matching getAdditionalInfoForAiChatbot
         * helper.
         */
        public static final int PHASE_LAUNCH_AI_CHATBOT = 109;
        public static final int PHASE_AI_CHATBOT_PAGE_VIEW = 110;
        public static final int PHASE_CLOSE_AI_CHATBOT = 111;
        public static final int PHASE_LAUNCH_HELP_CENTER = 112;
        public static final int PHASE_CLOSE_HELP_CENTER = 113;
        public static final int PHASE_LAUNCH_AIR_SUPPORT = 114;
        public static final int PHASE_CLOSE_AIR_SUPPORT = 115;
        public static final int PHASE_LAUNCH_FACEBOOK_MESSENGER = 116;
        public static final int PHASE_LAUNCH_LINE = 117;

        /**
         * Readable names; none is sent as is. The static block runs each one through
         * getBytes("UTF-8") and Hashes.toHex before storing it.
         */
        public final static String PAGE_LAUNCH_DESC = "Launch";
        public final static String PAGE_EULA_DESC = "EULA";
        public final static String EVENT_PAGE_VIEW_DESC = "PageView";
        public final static String EVENT_LAUNCH_DESC = "AppLaunch";
        public final static String EVENT_EULA_CLICK_DESC = "AcceptEula";
        public final static String PAGE_MAIN_DESC = "MainUI";
        public final static String PAGE_SESSION_START = "session";
        public final static String EVENT_SESSION_START = "active";
        public final static String EVENT_ENTER_BACKGROUND = "EnterBackground";
        public final static String EVENT_TOKEN_SUCCESS = "TokenSuccess";
        public final static String EVENT_APP_SCAN_CARD_CLICK = "SecurityScanCardClick";
        public final static String PAGE_APP_SCAN = "SecurityScan";
        public final static String PAGE_PRE_INSTALL_SCAN = "PreinstallScan";
        public final static String EVENT_PRE_INSTALL_OPEN = "PreinstallOpen";
        public final static String EVENT_PRE_INSTALL_ON = "PreinstallOn";
        public final static String EVENT_WEB_GUARD_OPEN = "DorleNorOpen";
        public final static String EVENT_WEB_GUARD_ON = "DorleNorOn";
        public final static String EVENT_WIFI_CHECKER_OPEN = "WifiCheckerOpen";
        public final static String EVENT_WIFI_CHECKER_ON = "WifiCheckerOn";
        public final static String EVENT_FRAUD_BUSTER_OPEN = "SymeNixOpen";
        public final static String EVENT_FRAUD_BUSTER_ON = "SymeNixOn";
        public final static String PAGE_WEB_GUARD = "DorleNor";
        public final static String PAGE_WIFI_CHECKER = "WifiChecker";
        public final static String PAGE_FRAUD_BUSTER = "SymeNix";
        public final static String EVENT_HUB_ENTRY_CLICK = "HubEntryClick";
        public final static String PAGE_HUB = "Hub";
        public final static String EVENT_HUB_PWM_INSTALL = "PWMInstall";
        public final static String EVENT_HUB_PWM_OPEN = "PWMOpen";
        public final static String EVENT_HUB_PWP_INSTALL = "PWPInstall";
        public final static String EVENT_HUB_PWP_OPEN = "PWPOpen";
        public final static String EVENT_HUB_SHARE_LINK = "ShareLinkOpen";
        public final static String EVENT_HUB_PREMIUM_SERVICE_CONTACT = "PremiumContactOpen";
        public final static String EVENT_HUB_NOTIFICATION_INSTALL_SHOW = "InstallAppShow";
        public final static String EVENT_HUB_NOTIFICATION_PAD_SHOW = "ApplyMoreSeatsShow";
        public final static String EVENT_HUB_NOTIFICATION_LEAK_SHOW = "DataLeakFoundShow";
        public final static String PAGE_NOTIFICATION = "Notification";
        public final static String EVENT_HUB_NOTIFICATION_INSTALL_CLICK = "InstallAppClick";
        public final static String EVENT_HUB_NOTIFICATION_PAD_CLICK = "ApplyMoreSeatsClick";
        public final static String EVENT_HUB_NOTIFICATION_LEAK_CLICK = "DataLeakFoundClick";
        public final static String EVENT_TUTORIAL_CARD_CLICK = "TutorialsCardClick";
        public final static String PAGE_TUTORIAL = "TutorialsPage";
        public final static String EVENT_TOKEN_FAIL = "TokenFail";
        public final static String PAGE_SSO = "SSOPage";
        public final static String EVENT_SSO_COMPLETE = "SSOComplete";
        public final static String EVENT_SSO_CANCEL = "SSOCancel";
        public final static String EVENT_SSO_FAIL = "SSOFail";
        public final static String PAGE_TRANSFER = "TransferPage";
        public final static String PAGE_TRANSFER_LICENSE = "TransferLicense";
        public final static String EVENT_TRANSFER_SUCCESS = "TransferSuccess";
        public final static String PAGE_PURCHASE = "BuyPage";
        public final static String PAGE_INPUT_KEY = "InputPage";
        public final static String EVENT_INPUT_KEY_SUCCESS = "InputSuccess";
        public final static String PAGE_OAUTH = "OAuth";
        public final static String EVENT_OAUTH_SUCCESS = "OAuthSuccess";
        public final static String PAGE_PAY_GUARD = "EvriVo";
        public final static String EVENT_PAY_GUARD_OPEN = "EvriVoOpen";
        public final static String EVENT_PAY_GUARD_ON = "EvriVoOn";
        public final static String PAGE_THINGS_TO_FIX = "MitaRix";
        public final static String EVENT_PAY_GUARD_IGNORE = "EvriVoIgnore";
        public final static String EVENT_WIFI_CHECKER_IGNORE = "WifiCheckerIgnore";
        public final static String EVENT_FRAUD_BUSTER_IGNORE = "SymeNixIgnore";
        public final static String EVENT_PERMISSION_SET = "PermissionSet";
        public final static String EVENT_PERMISSION_ON = "PermissionOn";
        public final static String EVENT_CROSS_PROMOTION = "click_promotion_ALL";
        public final static String PAGE_MENU = "Menu";
        public final static String PAGE_CROSS_PROMOTION_POPUP = "CrossPromotionPopup";
        public final static String PAGE_IN_APP_REPORT = "InAppReport";
        public final static String PAGE_IN_APP_REPORT_WIFI = "InAppReportWifi";
        public final static String PAGE_WIFI_CHECKER_RESULT = "WifiCheckerResult";
        public final static String EVENT_PROMOTE_PWP = "click_promotion_VPN_Proxy_One";
        public final static String EVENT_PROMOTE_PWP_JP = "click_promotion_PWP_JP";
        public final static String PAGE_OOT = "OOTPage";
        public final static String EVENT_OOT_ACTION = "OOTAction";
        public final static String OOT_MONTHLY_ADDITIONAL_INFO = "{\"SubscriptionPlan\":\"Monthly\"}";
        public final static String OOT_YEARLY_ADDITIONAL_INFO = "{\"SubscriptionPlan\":\"Yearly\"}";
        public final static String PAGE_ACTIVATION = "Activation";
        public final static String EVENT_ACTIVATION_LOGIN = "ActivationLogin";
        public final static String EVENT_ACTIVATION_AC = "ActivationAC";
        public final static String EVENT_ACTIVATION_IAP = "ActivationIAP";
        public final static String EVENT_NSS_MAIN_CLICK = "click_nss_main";
        public final static String EVENT_NSS_RENEW_CLICK = "click_nss_renew";
        public final static String EVENT_NSS_PAD_CLICK = "click_nss_pad";
        public final static String PAGE_SETTINGS = "Settings";
        public final static String PAGE_FIRST_TIME_PERMISSION = "FirstTimePermission";
        public final static String EVENT_FIRST_TIME_PERMISSION_ALLOW_NOW = "first_time_permission_allow_now";
        public final static String EVENT_FIRST_TIME_PERMISSION_SKIP = "first_time_permission_skip";
        public final static String PAGE_NA = "N/A";
        public final static String PAGE_FIRST_OPEN = "FirstOpen";

        public final static String PAGE_SSS = "SSS";
        public final static String EVENT_SSS_BOY_CLICK = "click_sss_boy";
        public final static String EVENT_SSS_GOT_IT_CLICK = "click_sss_got_it";
        public final static String EVENT_SSS_ICON_CLICK = "ClickSSSIcon";
        public final static String PAGE_SSS_POPUP_IDS  = "SSSPopupIDS";
        public final static String EVENT_SSS_POPUP_IDS_REVIEW_NOW    = "ClickSSSMsgReviewNow";
        public final static String EVENT_SSS_POPUP_IDS_MAYBE_LATER   = "ClickSSSMsgMaybeLater";
        public final static String PAGE_SSS_POPUP_DONE = "SSSPopup";
        public final static String EVENT_SSS_POPUP_DONE_OK           = "ClickSSSMsgOK";
        public final static String PAGE_SSS_DASHBOARD                = "MyDashboard";
        public final static String EVENT_SSS_DASHBOARD_CANCEL        = "ClickCancelWebSite";
        public final static String EVENT_SSS_PAD                     = "SSSPAD";

        /**
         * Phases for which getTelemetryUrl checks EULA acceptance before sending the guid. It is
         * filled at the end of the static block.
         */
        private final static List<Integer> NEED_EULA_INVOLVED_PHASE = new ArrayList<Integer>();
        /**
         * Phase to encoded (page, event) pair. It is filled once during class initialization and
         * only read afterwards through pageEventMapping.
         */
        private final static HashMap<Integer, StringPair> pageEventMap = new HashMap<Integer, StringPair>();

        static {
            // getBytes with a charset name declares UnsupportedEncodingException, so the whole
            // block sits in one try. If anything throws, every later put and list add is skipped.
            try {
                // Each entry encodes the page and event names separately. For example,
                // PHASE_LAUNCH stores the Hashes.toHex form of the bytes of "Launch" and of
                // "AppLaunch".
                pageEventMap.put(PHASE_LAUNCH, new StringPair(Hashes.toHex(PAGE_LAUNCH_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_LAUNCH_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_EULA_VIEW, new StringPair(Hashes.toHex(PAGE_EULA_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_EULA_CLICK, new StringPair(Hashes.toHex(PAGE_EULA_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_EULA_CLICK_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_MAIN_VIEW, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_ACTIVATION_AC, new StringPair(Hashes.toHex(PAGE_ACTIVATION.getBytes("UTF-8")), Hashes.toHex(EVENT_ACTIVATION_AC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_ACTIVATION_IAP, new StringPair(Hashes.toHex(PAGE_ACTIVATION.getBytes("UTF-8")), Hashes.toHex(EVENT_ACTIVATION_IAP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_OOT_MONTHLY, new StringPair(Hashes.toHex(PAGE_OOT.getBytes("UTF-8")), Hashes.toHex(EVENT_OOT_ACTION.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_OOT_YEARLY, new StringPair(Hashes.toHex(PAGE_OOT.getBytes("UTF-8")), Hashes.toHex(EVENT_OOT_ACTION.getBytes("UTF-8"))));
                // The activation-login phase is recorded under the TransferLicense page, not the
                // Activation page used by the AC and IAP phases.
                pageEventMap.put(PHASH_ACTIVATION_LOGIN, new StringPair(Hashes.toHex(PAGE_TRANSFER_LICENSE.getBytes("UTF-8")), Hashes.toHex(EVENT_ACTIVATION_LOGIN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SESSION_START, new StringPair(Hashes.toHex(PAGE_SESSION_START.getBytes("UTF-8")), Hashes.toHex(EVENT_SESSION_START.getBytes("UTF-8"))));
                // Entering the background has no page of its own, so it uses the "N/A" page name;
                // PHASE_NSS_RENEW does the same.
                pageEventMap.put(PHASE_ENTER_BACKGROUND, new StringPair(Hashes.toHex(PAGE_NA.getBytes("UTF-8")), Hashes.toHex(EVENT_ENTER_BACKGROUND.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_TOKEN_SUCCESS, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_TOKEN_SUCCESS.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_APP_SCAN_CARD_CLICK, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_APP_SCAN_CARD_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_APP_SCAN_VIEW, new StringPair(Hashes.toHex(PAGE_APP_SCAN.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PRE_INSTALL_SCAN_OPEN, new StringPair(Hashes.toHex(PAGE_PRE_INSTALL_SCAN.getBytes("UTF-8")), Hashes.toHex(EVENT_PRE_INSTALL_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PRE_INSTALL_SCAN_ON, new StringPair(Hashes.toHex(PAGE_PRE_INSTALL_SCAN.getBytes("UTF-8")), Hashes.toHex(EVENT_PRE_INSTALL_ON.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WEB_GUARD_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_WEB_GUARD.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WEB_GUARD_OPEN, new StringPair(Hashes.toHex(PAGE_WEB_GUARD.getBytes("UTF-8")), Hashes.toHex(EVENT_WEB_GUARD_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WEB_GUARD_ON, new StringPair(Hashes.toHex(PAGE_WEB_GUARD.getBytes("UTF-8")), Hashes.toHex(EVENT_WEB_GUARD_ON.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WIFI_CHECKER_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WIFI_CHECKER_OPEN, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER.getBytes("UTF-8")), Hashes.toHex(EVENT_WIFI_CHECKER_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WIFI_CHECKER_ON, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER.getBytes("UTF-8")), Hashes.toHex(EVENT_WIFI_CHECKER_ON.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FRAUD_BUSTER_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_FRAUD_BUSTER.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FRAUD_BUSTER_OPEN, new StringPair(Hashes.toHex(PAGE_FRAUD_BUSTER.getBytes("UTF-8")), Hashes.toHex(EVENT_FRAUD_BUSTER_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FRAUD_BUSTER_ON, new StringPair(Hashes.toHex(PAGE_FRAUD_BUSTER.getBytes("UTF-8")), Hashes.toHex(EVENT_FRAUD_BUSTER_ON.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_ENTRY_CLICK, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_ENTRY_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_PWM_INSTALL, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_PWM_INSTALL.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_PWM_OPEN, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_PWM_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_PWP_INSTALL, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_PWP_INSTALL.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_PWP_OPEN, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_PWP_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_SHARE_LINK, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_SHARE_LINK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_PREMIUM_SERVICE_CONTACT, new StringPair(Hashes.toHex(PAGE_HUB.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_PREMIUM_SERVICE_CONTACT.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_NOTIFICATION_INSTALL, new StringPair(Hashes.toHex(PAGE_NOTIFICATION.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_NOTIFICATION_INSTALL_SHOW.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_NOTIFICATION_PAD, new StringPair(Hashes.toHex(PAGE_NOTIFICATION.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_NOTIFICATION_PAD_SHOW.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_NOTIFICATION_LEAK, new StringPair(Hashes.toHex(PAGE_NOTIFICATION.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_NOTIFICATION_LEAK_SHOW.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_NOTIFICATION_INSTALL_CLICK, new StringPair(Hashes.toHex(PAGE_NOTIFICATION.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_NOTIFICATION_INSTALL_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_NOTIFICATION_PAD_CLICK, new StringPair(Hashes.toHex(PAGE_NOTIFICATION.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_NOTIFICATION_PAD_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_HUB_NOTIFICATION_LEAK_CLICK, new StringPair(Hashes.toHex(PAGE_NOTIFICATION.getBytes("UTF-8")), Hashes.toHex(EVENT_HUB_NOTIFICATION_LEAK_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_TUTORIAL_CARD_CLICK, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_TUTORIAL_CARD_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_TUTORIAL_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_TUTORIAL.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_TOKEN_FAIL, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_TOKEN_FAIL.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSO_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_SSO.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSO_COMPLETE, new StringPair(Hashes.toHex(PAGE_SSO.getBytes("UTF-8")), Hashes.toHex(EVENT_SSO_COMPLETE.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSO_CANCEL, new StringPair(Hashes.toHex(PAGE_SSO.getBytes("UTF-8")), Hashes.toHex(EVENT_SSO_CANCEL.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSO_FAIL, new StringPair(Hashes.toHex(PAGE_SSO.getBytes("UTF-8")), Hashes.toHex(EVENT_SSO_FAIL.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_TRANSFER_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_TRANSFER.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_TRANSFER_SUCCESS, new StringPair(Hashes.toHex(PAGE_TRANSFER.getBytes("UTF-8")), Hashes.toHex(EVENT_TRANSFER_SUCCESS.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PURCHASE_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_PURCHASE.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_INPUT_KEY_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_INPUT_KEY.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_INPUT_KEY_SUCCESS, new StringPair(Hashes.toHex(PAGE_INPUT_KEY.getBytes("UTF-8")), Hashes.toHex(EVENT_INPUT_KEY_SUCCESS.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_OAUTH_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_OAUTH.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_OAUTH_SUCCESS, new StringPair(Hashes.toHex(PAGE_OAUTH.getBytes("UTF-8")), Hashes.toHex(EVENT_OAUTH_SUCCESS.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PAY_GUARD_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_PAY_GUARD.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PAY_GUARD_OPEN, new StringPair(Hashes.toHex(PAGE_PAY_GUARD.getBytes("UTF-8")), Hashes.toHex(EVENT_PAY_GUARD_OPEN.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PAY_GUARD_ON, new StringPair(Hashes.toHex(PAGE_PAY_GUARD.getBytes("UTF-8")), Hashes.toHex(EVENT_PAY_GUARD_ON.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_THINGS_TO_FIX_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PAY_GUARD_IGNORE, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_PAY_GUARD_IGNORE.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_WIFI_CHECKER_IGNORE, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_WIFI_CHECKER_IGNORE.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FRAUD_BUSTER_IGNORE, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_FRAUD_BUSTER_IGNORE.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PERMISSION_SET, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_PERMISSION_SET.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PERMISSION_ON, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_PERMISSION_ON.getBytes("UTF-8"))));
                // The four cross-promotion phases share one event name and differ only by page:
                // Menu, MainUI, CrossPromotionPopup and MitaRix.
                pageEventMap.put(PHASE_CROSS_PROMOTION_MENU, new StringPair(Hashes.toHex(PAGE_MENU.getBytes("UTF-8")), Hashes.toHex(EVENT_CROSS_PROMOTION.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_CROSS_PROMOTION_MAIN, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_CROSS_PROMOTION.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_CROSS_PROMOTION_POPUP, new StringPair(Hashes.toHex(PAGE_CROSS_PROMOTION_POPUP.getBytes("UTF-8")), Hashes.toHex(EVENT_CROSS_PROMOTION.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_CROSS_PROMOTION_THINGS_TO_FIX, new StringPair(Hashes.toHex(PAGE_THINGS_TO_FIX.getBytes("UTF-8")), Hashes.toHex(EVENT_CROSS_PROMOTION.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PROMOTE_PWP_IN_REPORT, new StringPair(Hashes.toHex(PAGE_IN_APP_REPORT.getBytes("UTF-8")), Hashes.toHex(EVENT_PROMOTE_PWP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PROMOTE_PWP_IN_REPORT_WIFI, new StringPair(Hashes.toHex(PAGE_IN_APP_REPORT_WIFI.getBytes("UTF-8")), Hashes.toHex(EVENT_PROMOTE_PWP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PROMOTE_PWP_IN_WIFI_RESULT, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER_RESULT.getBytes("UTF-8")), Hashes.toHex(EVENT_PROMOTE_PWP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PROMOTE_PWP_IN_REPORT_JP, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER_RESULT.getBytes("UTF-8")), Hashes.toHex(EVENT_PROMOTE_PWP_JP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PROMOTE_PWP_IN_REPORT_WIFI_JP, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER_RESULT.getBytes("UTF-8")), Hashes.toHex(EVENT_PROMOTE_PWP_JP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_PROMOTE_PWP_IN_WIFI_RESULT_JP, new StringPair(Hashes.toHex(PAGE_WIFI_CHECKER_RESULT.getBytes("UTF-8")), Hashes.toHex(EVENT_PROMOTE_PWP_JP.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_NSS_MAIN_ENTRY, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_NSS_MAIN_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_NSS_RENEW, new StringPair(Hashes.toHex(PAGE_NA.getBytes("UTF-8")), Hashes.toHex(EVENT_NSS_RENEW_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_NSS_PAD, new StringPair(Hashes.toHex(PAGE_SETTINGS.getBytes("UTF-8")), Hashes.toHex(EVENT_NSS_PAD_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FIRST_TIME_PERMISSION_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_FIRST_TIME_PERMISSION.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FIRST_TIME_PERMISSION_ALLOW_NOW, new StringPair(Hashes.toHex(PAGE_FIRST_TIME_PERMISSION.getBytes("UTF-8")), Hashes.toHex(EVENT_FIRST_TIME_PERMISSION_ALLOW_NOW.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_FIRST_TIME_PERMISSION_SKIP, new StringPair(Hashes.toHex(PAGE_FIRST_TIME_PERMISSION.getBytes("UTF-8")), Hashes.toHex(EVENT_FIRST_TIME_PERMISSION_SKIP.getBytes("UTF-8"))));

                // SSS entries. Their extra info comes from getAdditionalInfoForSSS, selected by
                // the 84 to 94 range check rather than by this map.
                pageEventMap.put(PHASE_SSS_BOY_CLICK, new StringPair(Hashes.toHex(PAGE_SSS.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_BOY_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_GOT_IT_CLICK, new StringPair(Hashes.toHex(PAGE_SSS.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_GOT_IT_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_ICON_CLICK, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_ICON_CLICK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_POPUP_IDS_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_SSS_POPUP_IDS.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_POPUP_REVIEW_NOW_CLICK, new StringPair(Hashes.toHex(PAGE_SSS_POPUP_IDS.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_POPUP_IDS_REVIEW_NOW.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_POPUP_MAYBE_LATER_CLICK, new StringPair(Hashes.toHex(PAGE_SSS_POPUP_IDS.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_POPUP_IDS_MAYBE_LATER.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_POPUP_DONE_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_SSS_POPUP_DONE.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_POPUP_DONE_OK_CLICK, new StringPair(Hashes.toHex(PAGE_SSS_POPUP_DONE.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_POPUP_DONE_OK.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_DASHBOARD_PAGE_VIEW, new StringPair(Hashes.toHex(PAGE_SSS_DASHBOARD.getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_DASHBOARD_CANCEL_CLICK, new StringPair(Hashes.toHex(PAGE_SSS_DASHBOARD.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_DASHBOARD_CANCEL.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_SSS_PAD_CLICK, new StringPair(Hashes.toHex(PAGE_SETTINGS.getBytes("UTF-8")), Hashes.toHex(EVENT_SSS_PAD.getBytes("UTF-8"))));

                // These chatbot names are inline literals with no matching string constants, so
                // changing a name means editing the literal here.
                pageEventMap.put(PHASE_AI_CHATBOT_ICON_VIEW, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex("ViewAIChatbotIcon".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_AI_CHATBOT_ICON_CLICK, new StringPair(Hashes.toHex(PAGE_MAIN_DESC.getBytes("UTF-8")), Hashes.toHex("ClickAIChatbotIcon".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_AI_CHATBOT_POPUP_VIEW, new StringPair(Hashes.toHex("AIChatbotPopUp".getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_AI_CHATBOT_POPUP_CLIK_OK, new StringPair(Hashes.toHex("AIChatbotPopUp".getBytes("UTF-8")), Hashes.toHex("ClickAIChatbotOK".getBytes("UTF-8"))));

                pageEventMap.put(PHASE_AI_CHATBOT_CLICK_BACK, new StringPair(Hashes.toHex("AIChatbot".getBytes("UTF-8")), Hashes.toHex("ClickAIChatbotBack".getBytes("UTF-8"))));
                // All eight support-channel phases store identical TechBench/ask_support pairs;
                // the per-channel difference is carried only in the additional info.
                pageEventMap.put(PHASE_LAUNCH_AI_CHATBOT, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_AI_CHATBOT_PAGE_VIEW, new StringPair(Hashes.toHex("AIChatbot".getBytes("UTF-8")), Hashes.toHex(EVENT_PAGE_VIEW_DESC.getBytes("UTF-8"))));
                pageEventMap.put(PHASE_CLOSE_AI_CHATBOT, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_LAUNCH_HELP_CENTER, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_CLOSE_HELP_CENTER, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_LAUNCH_AIR_SUPPORT, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_CLOSE_AIR_SUPPORT, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_LAUNCH_FACEBOOK_MESSENGER, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                pageEventMap.put(PHASE_LAUNCH_LINE, new StringPair(Hashes.toHex("TechBench".getBytes("UTF-8")), Hashes.toHex("ask_support".getBytes("UTF-8"))));
                // Only these five phases have the guid withheld before EULA acceptance. Every
                // other phase sends Global.processName whenever it is non-empty.
                NEED_EULA_INVOLVED_PHASE.add(PHASE_LAUNCH);
                NEED_EULA_INVOLVED_PHASE.add(PHASH_ACTIVATION_LOGIN);
                NEED_EULA_INVOLVED_PHASE.add(PHASE_SESSION_START);
                NEED_EULA_INVOLVED_PHASE.add(PHASE_ENTER_BACKGROUND);
                NEED_EULA_INVOLVED_PHASE.add(PHASE_EULA_VIEW);
            } catch (Exception e) {
                // A failure only prints the stack trace, leaving both tables partly filled instead
                // of stopping class initialization.
                e.printStackTrace();
            }
        }

        /**
         * Returns the private list itself, as a raw List, not a copy. getTelemetryUrl uses it only
         * for a contains check, where the int phase is autoboxed to Integer for the equality test.
         */
        public static List getNeedEulaInvolvedPhase() {
            return NEED_EULA_INVOLVED_PHASE;
        }

        /**
         * Returns null for any phase without an entry, because HashMap.get does; getTelemetryUrl
         * dereferences the result without checking.
         */
        public static StringPair pageEventMapping(int phase) {
            return pageEventMap.get(phase);
        }
    }

    /**
     * Adds whether this is the first permission-page view, plus the raw UTM source under "Source".
     * The stored flag is then set to false whether or not the puts succeeded, so only the first
     * such request reports true and later ones report false.
     */
    private String getFirstPermissionPageAdditionalInfo(JSONObject additionalInfo) {
        try {
            boolean isFirstPermissionPageView = TelemetryCollectionKV.getFirstTimePermissionPageView();
            additionalInfo.put("FirstPermissionPageView", isFirstPermissionPageView);
            additionalInfo.put("Source", InstallConversionStore.getUtmSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //only first time
        TelemetryCollectionKV.setFirstTimePermissionPageView(false);
        return additionalInfo.toString();
    }

    /**
     * Builds the full URL immediately from the phase. A null phase or a null
     * suppressErrorUnlessFinal throws NullPointerException on unboxing, and so does a phase with
     * no map entry once its pair is dereferenced.
     */
    public TelemetryCollectionRequest(Boolean suppressErrorUnlessFinal, Integer phase, String recommId) {
        // The second flag is passed as the negation of the first, so the two are always opposite.
        // The three action strings, the empty string and recommId go to HTTPGetJob unchanged.
        super(suppressErrorUnlessFinal, !suppressErrorUnlessFinal, true,
                "com.pelsavio.tmmssuite.start.TelemetryCollectionRequest",
                "com.pelsavio.tmmssuite.TelemetryCollectionRequest.succ",
                "com.pelsavio.tmmssuite.TelemetryCollectionRequest.erro",
                "", recommId);
        // Must run after super returns: the field initializers, including moduleId, take effect
        // only then, so computing the URL inside the superclass constructor would read null
        // fields.
        setRequest(getTelemetryUrl(phase));
    }

    /**
     * Starts every request's extra info. It holds at most two keys, UtmSource and UtmMedium, each
     * added only when its stored value is non-null and non-empty, so with no install data the
     * result is an empty object.
     */
    private JSONObject TClogAdditionalInfoBasic() {
        JSONObject additionalInfo = new JSONObject();
        try {
            // The source getter is called twice, once for the null check and again for the empty
            // check; the put reads it a third time.
            if (InstallConversionStore.getUtmSource() != null && !InstallConversionStore.getUtmSource().equals("")){
                additionalInfo.put("UtmSource", InstallConversionStore.getUtmSource());
            }
            // The medium is read straight from the installConversionKv store under "__utm_medium",
            // with null as the default so that an absent entry is skipped.
            if(InstallConversionStore.installConversionKv.getString("__utm_medium", null) != null && !InstallConversionStore.installConversionKv.getString("__utm_medium", null).equals("")) {
                additionalInfo.put("UtmMedium", InstallConversionStore.installConversionKv.getString("__utm_medium", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null; the caller mutates and serializes this object.
        return additionalInfo;
    }

    // UTM parameters from the install conversion store
    private String getAdditionalInfo(JSONObject additionalInfo) {
        // Used for activation login, EULA click and the first-time permission allow or skip
        // phases. "Source" is a separate key from the base "UtmSource", so both can appear.
        // org.json removes a key whose value is null, so a missing stored entry simply leaves that
        // key out.
        try {
            additionalInfo.put("Source", InstallConversionStore.getUtmSource());
            additionalInfo.put("s", InstallConversionStore.installConversionKv.getString("__s", null));
            additionalInfo.put("c", InstallConversionStore.installConversionKv.getString("__c", null));
            additionalInfo.put("LOCALE", InstallConversionStore.installConversionKv.getString("__locale", null));
            additionalInfo.put("v", InstallConversionStore.installConversionKv.getString("__v", null));
            additionalInfo.put("g", InstallConversionStore.installConversionKv.getString("__g", null));
            additionalInfo.put("FROM", InstallConversionStore.installConversionKv.getString("__from", null));
            additionalInfo.put("pkgVID", InstallConversionStore.installConversionKv.getString("__pkg_vid", null));
            additionalInfo.put("pkgVID", InstallConversionStore.installConversionKv.getString("__pkg_vid", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the serialized object including the base UTM keys, since the same object that
        // getTelemetryUrl passed in is extended.
        return additionalInfo.toString();
    }

    /**
     * The response content has no effect on the job: it is logged and null is returned as the
     * processed result.
     */
    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        LogHelper.logPair("responseBody = ",responseBody, LOG_TAG);
        return null;
    }

    /**
     * Common fields for every support-channel helper. Only JSONException is caught here, so a null
     * bizType or license status throws out through the helper into getTelemetryUrl's catch, which
     * then sends an empty additionalInfo.
     */
    private JSONObject getAdditionalInfoForAiChatbotBasic() {
        JSONObject additionalInfo = new JSONObject();
        Locale localeDefault =  Locale.getDefault();
        try {
            NetworkJobManager nm = NetworkJobManager.getInstance(Global.appContext);
            // The license type comes from the license status's bizType code: "T" gives trial, "F"
            // gives full.
            String bizType = nm.getLicenseStatus().bizType;
            // Any other code leaves the literal text "null" as the license type, not a JSON null,
            // so the key is still present.
            String licenseType = "null";
            if (bizType.equals("T")) {
                licenseType = "trial";
            } else if (bizType.equals("F")) {
                licenseType = "full";
            }

            // Milliseconds since the epoch, sent as a string; it is taken when the URL is built,
            // not when the request is sent.
            String triggerTimestamp = String.valueOf(System.currentTimeMillis());
            String productVersion = com.google.gson.internal.bind.RuntimeHelpers.w();
            // The value stored under PID carries the text prefix "PID = " before the number
            // returned by pid().
            String pid = "PID = " + NetworkJobManager.getInstance(Global.appContext).pid();
            // Default of "1". Each caller then overwrites counter, setting "1" for launch actions
            // and "2" for close actions.
            additionalInfo.put("counter", "1");
            additionalInfo.put("triggerTimestamp", triggerTimestamp);
            additionalInfo.put("PID", pid);
            additionalInfo.put("licenseType", licenseType);
            // Only the country part of the default locale is sent, for example "JP" for ja_JP; it
            // is empty when the locale has no country.
            additionalInfo.put("locale", localeDefault.getCountry());
            additionalInfo.put("deviceType", "mobile");
            additionalInfo.put("platform", "android");
            additionalInfo.put("productVersion", productVersion);
            additionalInfo.put("techBenchDataVersion", "v1.0");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo;
    }

    /**
     * Chatbot launch, for PHASE_LAUNCH_AI_CHATBOT. It nests the basic fields plus conversation
     * details under _techBenchObj inside the caller's base object. The basic object is built
     * before the try, so a failure there propagates to getTelemetryUrl.
     */
    private String getAdditionalInfoForAiChatbot5(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add conversationId, botSource, userAccount, supportChannel, action, counter
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
            // Conversation id from the default shared preferences, or empty when none is stored.
            String conversationId = prefs.getString("tomo_conversationId","");
            jsonObj.put("conversationId", conversationId);
            jsonObj.put("botSource", "TMMS_MainConsole");
            // Reads the guid field, which getTelemetryUrl assigns before choosing this helper.
            // Calling the helper earlier would send the initial empty value.
            jsonObj.put("userAccount", this.guid);
            jsonObj.put("supportChannel", "tomo_chatbot");
            jsonObj.put("action", "launch");
            jsonObj.put("counter", "1");
            // Stored as a nested JSON object, not a string, so the serialized result contains the
            // object inline.
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Chatbot close, for PHASE_CLOSE_AI_CHATBOT. It has the same fields as the launch variant, but
     * action is "close" and counter is "2".
     */
    private String getAdditionalInfoForAiChatbot7(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add conversationId, botSource, userAccount, supportChannel, action, counter
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
            String conversationId = prefs.getString("tomo_conversationId","");
            jsonObj.put("conversationId", conversationId);
            jsonObj.put("botSource", "TMMS_MainConsole");
            jsonObj.put("userAccount", this.guid);
            jsonObj.put("supportChannel", "tomo_chatbot");
            jsonObj.put("action", "close");
            jsonObj.put("counter", "2");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Help-center launch, for PHASE_LAUNCH_HELP_CENTER: channel "help_center", action "launch",
     * counter "1".
     */
    private String getAdditionalInfoForAiChatbot9(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add supportChannel、action、counter
        try {
            // The help-center, LandeDor, messenger and LINE variants carry no conversationId or
            // userAccount, only the channel, action and counter.
            jsonObj.put("supportChannel", "help_center");
            jsonObj.put("action", "launch");
            jsonObj.put("counter", "1");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Help-center close, for PHASE_CLOSE_HELP_CENTER: channel "help_center", action "close",
     * counter "2".
     */
    private String getAdditionalInfoForAiChatbot10(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add supportChannel、action、counter
        try {
            jsonObj.put("supportChannel", "help_center");
            jsonObj.put("action", "close");
            jsonObj.put("counter", "2");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Launch variant with channel "landedor_plus", used for PHASE_LAUNCH_AIR_SUPPORT.
     */
    private String getAdditionalInfoForAiChatbot11(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add supportChannel、action、counter
        try {
            jsonObj.put("supportChannel", "landedor_plus");
            jsonObj.put("action", "launch");
            jsonObj.put("counter", "1");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Close variant with channel "landedor_plus", used for PHASE_CLOSE_AIR_SUPPORT; counter is
     * "2".
     */
    private String getAdditionalInfoForAiChatbot12(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add supportChannel、action、counter
        try {
            jsonObj.put("supportChannel", "landedor_plus");
            jsonObj.put("action", "close");
            jsonObj.put("counter", "2");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Launch variant with channel "message", used for PHASE_LAUNCH_FACEBOOK_MESSENGER. No close
     * counterpart is built for this channel.
     */
    private String getAdditionalInfoForAiChatbot13(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add supportChannel、action、counter
        try {
            jsonObj.put("supportChannel", "message");
            jsonObj.put("action", "launch");
            jsonObj.put("counter", "1");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Launch variant with channel "line", used for PHASE_LAUNCH_LINE.
     */
    private String getAdditionalInfoForAiChatbot14(JSONObject additionalInfo) {
        JSONObject jsonObj = getAdditionalInfoForAiChatbotBasic();
        //add supportChannel、action、counter
        try {
            jsonObj.put("supportChannel", "line");
            jsonObj.put("action", "launch");
            jsonObj.put("counter", "1");
            additionalInfo.put("_techBenchObj", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Main-page view extras: trial flag, first-visit flag, first-permission choice, ON/OFF state
     * of each feature, source and SSS status. Reading the first-visit flag also clears it, so only
     * the first main view reports true.
     */
    private String getFeatureStatusAdditionalInfo(JSONObject additionalInfo) {
        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(Global.appContext);
        // license_type is added only for trial licenses; any other license leaves the key absent
        // instead of sending another value.
        if(networkJobManager.isTrial()) {
            TmmsLogger2.errorTagged("TCLog", "license type is trial, add into additional info");
            try {
                additionalInfo.put("license_type", "trial");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The stored flag is set to false right after the put, inside the same try, so a later
            // main view sends false.
            boolean isFirstTimeMainPageView = TelemetryCollectionKV.getFirstTimeMainPageView();
            additionalInfo.put("FirstTimeAccessMainUI", isFirstTimeMainPageView);
            //only first time
            TelemetryCollectionKV.setFirstTimeMainPageView(false);
            // Skip wins over Allow Now. Both true gives "Skip", only allow-now true gives "Allow
            // Now", and neither gives an empty string.
            boolean isSkipFirstTimePermissionPage = TelemetryCollectionKV.getSkipFirstTimePermissionPage();
            boolean isAllowNowFirstTimePermissionPage = TelemetryCollectionKV.getFirstTimePermissionPageAllowNow();
            String allowPermission = "";
            if (isSkipFirstTimePermissionPage) {
                allowPermission = "Skip";
            } else {
                if (isAllowNowFirstTimePermissionPage) {
                    allowPermission = "Allow Now";
                } else {
                    allowPermission = "";
                }
            }
            additionalInfo.put("AllowPermission", allowPermission);


            // Each feature starts as "OFF" and becomes "ON" only when its check passes, so a
            // feature whose check returns false is reported explicitly as OFF.
            String SecurityScan = "OFF";
            String SymeNix = "OFF";
            String DorleNor = "OFF";
            String WifiChecker = "OFF";
            String EvriVo = "OFF";
            String OtherPermission = "OFF";

            // On devices where ignoring battery optimizations can be requested, OtherPermission
            // needs both that exemption and the notification listener; elsewhere the listener
            // alone decides.
            boolean miuiPermission = false;
            if(PermissionUtils2.canRequestIgnoreBatteryOptimizations(Global.appContext)){
                miuiPermission = PermissionUtils2.isIgnoringBatteryOptimizations(Global.appContext) && PermissionUtils2.isNotificationListenerEnabled(Global.appContext);
            }else{
                miuiPermission = PermissionUtils2.isNotificationListenerEnabled(Global.appContext);
            }

            // Each check is independent. The JSON keys reuse the feature names as they stand, so
            // DorleNor here comes from NotifyHelpers.canRunFraudCheck, not from a NetworkUtils
            // check.
            if (app.scan3.ScanSettings.isRealtimeScanEnabled()) {
                SecurityScan = "ON";
            }
            if (NetworkUtils.isSymeNixEnabled(Global.appContext)) {
                SymeNix = "ON";
            }
            if (NotifyHelpers.canRunFraudCheck()) {
                DorleNor = "ON";
            }
            if (NetworkUtils.isWifiCheckerEnabled(Global.appContext)) {
                WifiChecker = "ON";
            }
            if (AppConstants.isEvriVoEnabled(Global.appContext)) {
                EvriVo = "ON";
            }
            if (miuiPermission) {
                OtherPermission = "ON";
            }
            additionalInfo.put("SecurityScan", SecurityScan);
            additionalInfo.put("SymeNix", SymeNix);
            additionalInfo.put("DorleNor", DorleNor);
            additionalInfo.put("WifiChecker", WifiChecker);
            additionalInfo.put("EvriVo", EvriVo);
            additionalInfo.put("OtherPermission", OtherPermission);
            // Unlike the other helpers, a null source becomes an empty string, so the "Source" key
            // is always present on main-view hits.
            String source = InstallConversionStore.getUtmSource();
            if (source == null) {
                source = "";
            }
            additionalInfo.put("Source", source);
            // Concatenation turns the boolean into the text "true" or "false", not a JSON boolean.
            additionalInfo.put("isSSSLicense", "" + SssStatus.isSss());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Extras for every phase from 84 to 94: the raw UTM source, whose key org.json omits when
     * null, and the SSS license state as a string.
     */
    private String getAdditionalInfoForSSS(JSONObject additionalInfo) {
        try {
            additionalInfo.put("Source", InstallConversionStore.getUtmSource());
            additionalInfo.put("isSSSLicense", "" + SssStatus.isSss());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return additionalInfo.toString();
    }

    /**
     * Token-success extras: the base UTM keys plus license_type "trial" only when the license is a
     * trial; otherwise it returns the base object unchanged.
     */
    private String getLicenseTypeAdditionalInfo(JSONObject additionalInfo) {

        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(Global.appContext);
        if(networkJobManager.isTrial()) {
            TmmsLogger2.errorTagged("TCLog", "license type is trial, add into additional info");
            try {
                additionalInfo.put("license_type", "trial");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return additionalInfo.toString();
    }

    /**
     * Fills every URL field on this instance in a fixed order (page/event, caid, sn, guid, extras,
     * device id, social id) and substitutes them into the resource format string. guid must be
     * assigned before the extras, because the chatbot helpers read it.
     */
    private String getTelemetryUrl(int phase) {

        // The telemetry_url resource is used as a String.format pattern. This line requires
        // Global.appContext to be set.
        String serverUrl = Global.appContext.getResources().getString(R.string.telemetry_url);
        // An unmapped phase gives null here and a NullPointerException on the next line, outside
        // any try, so it propagates out of the constructor.
        StringPair pair = PageEventHolder.pageEventMapping(phase);

        page = pair.first;
        event = pair.second;
        // Reset to an empty string on every build, and environment is reset the same way further
        // down.
        fingerprint = "";

        // The stored original consumer account id takes priority. Only when it is null or empty is
        // caid built as consumer id, a dot, then signature; for example "abc" and "sig" give
        // "abc.sig".
        String firebaseId = PreferenceHelper.getInstance(Global.appContext).oriConsumerAccountId();
        if (firebaseId == null || firebaseId.isEmpty()) {
            caid = AppAuth.getConsumerAccountId() + "." + AppAuth.getSignature();
        } else {
            caid = firebaseId;
        }

        // Latest serial as stored, passed to the format without a null check.
        sn = PreferenceHelper.getInstance(Global.appContext).latestSerial();
        // Global.processName supplies the guid value; when it is null or empty, guid is empty for
        // every phase.
        String gUid = Global.processName;
        if (gUid == null || gUid.isEmpty()) {
            guid = "";
        } else {
            // For the five EULA phases, guid is sent only after acceptance. For example,
            // PHASE_SESSION_START before acceptance sends an empty guid, while PHASE_MAIN_VIEW
            // sends processName either way.
            if (PageEventHolder.getNeedEulaInvolvedPhase().contains(phase)) {
                if (EulaHelper.isEulaAccepted(Global.appContext)) {
                    //when phase need eula logic and also eula is accepted, send globalUuid
                    guid = Global.processName;
                } else {
                    //when phase need eula logic and also eula is not accepted, send empty string
                    guid = "";
                }
            } else {
                //when phase not need eula logic , send globalUuid
                guid = Global.processName;
            }
        }

        // Always empty in the URL.
        environment = "";
        try {
            // A fresh base object is made per build. Each branch below adds to this same object
            // and serializes it, so the UTM keys from the basic builder appear in every phase's
            // extras.
            TClogBasicObject = TClogAdditionalInfoBasic();

            String info;
            // Exactly one branch runs, checked top to bottom. The two subscription phases add only
            // SubscriptionPlan, for example {"SubscriptionPlan":"Monthly"} when no UTM values are
            // stored.
            if (phase == PageEventHolder.PHASE_OOT_MONTHLY) {
                TClogBasicObject.put("SubscriptionPlan", "Monthly");
                info = TClogBasicObject.toString();
            } else if (phase == PageEventHolder.PHASE_OOT_YEARLY) {
                TClogBasicObject.put("SubscriptionPlan", "Yearly");
                info = TClogBasicObject.toString();
            } else if (phase == PageEventHolder.PHASH_ACTIVATION_LOGIN || phase == PageEventHolder.PHASE_EULA_CLICK
                    || phase == PageEventHolder.PHASE_FIRST_TIME_PERMISSION_ALLOW_NOW
                    || phase == PageEventHolder.PHASE_FIRST_TIME_PERMISSION_SKIP) {
                info = getAdditionalInfo(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_TOKEN_SUCCESS) {
                info = getLicenseTypeAdditionalInfo(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_MAIN_VIEW) {
                info = getFeatureStatusAdditionalInfo(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_FIRST_TIME_PERMISSION_PAGE_VIEW) {
                info = getFirstPermissionPageAdditionalInfo(TClogBasicObject);
            } else if (phase >= PageEventHolder.PHASE_SSS_BOY_CLICK
                    && phase <= PageEventHolder.PHASE_SSS_PAD_CLICK) {
                info = getAdditionalInfoForSSS(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_LAUNCH_AI_CHATBOT) {
                info = getAdditionalInfoForAiChatbot5(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_CLOSE_AI_CHATBOT) {
                info = getAdditionalInfoForAiChatbot7(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_LAUNCH_HELP_CENTER) {
                info = getAdditionalInfoForAiChatbot9(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_CLOSE_HELP_CENTER) {
                info = getAdditionalInfoForAiChatbot10(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_LAUNCH_AIR_SUPPORT) {
                info = getAdditionalInfoForAiChatbot11(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_CLOSE_AIR_SUPPORT) {
                info = getAdditionalInfoForAiChatbot12(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_LAUNCH_FACEBOOK_MESSENGER) {
                info = getAdditionalInfoForAiChatbot13(TClogBasicObject);
            } else if (phase == PageEventHolder.PHASE_LAUNCH_LINE) {
                info = getAdditionalInfoForAiChatbot14(TClogBasicObject);
            } else {
                info = TClogBasicObject.toString();
            }
            // Form encoding makes the JSON safe inside the query. {"SubscriptionPlan":"Yearly"}
            // becomes %7B%22SubscriptionPlan%22%3A%22Yearly%22%7D, and a space, as in "Allow Now",
            // becomes '+'.
            additionalInfo = URLEncoder.encode(info, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            additionalInfo = "";
        }


        //get device id
        String devId = DeviceUtils.getDeviceId(Global.appContext);
        // A null or empty device id becomes an empty string, so the format never receives null for
        // this field.
        if (devId == null || devId.isEmpty()) {
            moduleUuid = "";
        } else {
            moduleUuid = devId;
        }

        // Read with an empty-string default; the null check still guards against a stored null.
        String socialCustomId = AppPrefs.sharedPrefs.getString("tracking_install_custom_id", "");
        if (socialCustomId == null || socialCustomId.isEmpty()) {
            socialId = "";
        } else {
            socialId = socialCustomId;
        }

        // The eleven values are substituted in this order, so the resource pattern's specifiers
        // must follow the same order. String.format ignores extra arguments, but throws
        // MissingFormatArgumentException, uncaught here, when the pattern asks for more.
        String formatUrl = String.format(serverUrl, moduleId, page, event, fingerprint, caid,
                sn, guid, environment, additionalInfo, moduleUuid, socialId);
        // The full URL, including ids and the encoded extras, is logged under this class's tag
        // before being returned to the constructor.
        LogHelper.logPair("telemetry url = ", formatUrl, LOG_TAG);
        return formatUrl;
    }
}

/*
 * Holds the shared constants used across the SDK and defines no methods. They are payload and
 * preference key strings, status strings, analytics event names, feature keys with matching
 * string-resource IDs, a timeout value, and two non-final static fields for the server address and
 * the product ID table. Nothing in the class ties the constants to each other except their naming,
 * so any pairing between them, such as a feature key and its _L10N resource, must be kept by hand.
 */
package com.pelsavio.landedor_sdk.common;

import com.pelsavio.landedor_sdk.R;

/**
 * Every member is static, so instances would carry no state of their own.
 */
public class AsConstant {
    public static final int FCM_NotificationChatTypeID = 200;

    /**
     * The value is a String rather than an int, so callers must compare it with String.equals; a
     * numeric comparison against -100 will not compile.
     */
    public static final String INVALID_SUPPORT_CODE = "-100";
    /**
     * The product is computed in int arithmetic as 2 * 60 * 1000 = 120000 and then widened to
     * long, which is far below the int limit.
     */
    public static final long REMOTE_ASSIST_TIMEOUT_INTERVAL = 2 * 60 * 1000;

    public static final String FIELD_SESSION_TOKEN = "sessionToken";
    public static final String FIELD_SESSION_ID = "sessionId";
    public static final String FIELD_HEART_INTERVAL = "hbinterval";
    public static final String FIELD_BUSINESS_TIME = "business_time";
    public static final String FIELD_AS_PRODUCT_ID_INDEX = "product_id_index";

    /**
     * Deprecated constants still compile but raise warnings where they are used, and their string
     * values are unchanged.
     */
    @Deprecated
    public static final String FIELD_AS_SERVER_INDEX = "as_server_index";
    @Deprecated
    public static final String FIELD_AS_MAINTAIN_SERVER_INDEX = "as_maintain_server_index";

    public static final String FIELD_CONTENT_SERVER_INDEX = "content_server_index";
    public static final String FIELD_WELCOME_MSG = "welcome_msg";
    public static final String FIELD_MSGID = "msgId";
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_IMAGE_URL = "imageurl";
    public static final String FIELD_RATING = "rating";
    public static final String FIELD_VIDEO_URL ="videourl";
    public static final String FIELD_MSGCOUNT = "mMsgCount";
    public static final String FIELD_PC_STATE = "pcState";
    /**
     * This is the only key here that contains spaces and mixed capitals, and it has to be matched
     * exactly as written.
     */
    public static final String FIELD_FCM_REG_TOKEN = "FCM Registration Token";
    public static final String FIELD_TERMINATE_NOTIFY = "terminateNotify";
    public static final String FIELD_UDID = "UDID";
    public static final String FIELD_SEQ = "seq";
    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_CONTENT = "content";
    /**
     * These status values are uppercase and String.equals is case-sensitive, so "ok" would not
     * match FIELD_OK.
     */
    public static final String FIELD_FAIL = "FAIL";
    public static final String FIELD_ERROR = "ERROR";
    public static final String FIELD_SESSION_NOT_FOUND = "SESSION_NOT_FOUND";
    public static final String FIELD_SESSION_TERMINATED = "SESSION_TERMINATED";
    public static final String FIELD_SESSION_TERMINATED_NOFEED = "SESSION_TERMINATED_NOFEED";
    public static final String FIELD_OK = "OK";
    public static final String FIELD_NOTIFY = "notify";
    public static final String FIELD_RESULT_URL = "resultUrl";

    public static final String FIELD_COMMANDS = "commands";
    public static final String FIELD_ACTION_NAME = "actionName";
    public static final String FIELD_UNLOCKED = "unlocked";
    public static final String FIELD_PACKAGE_NAME = "packageName";
    public static final String FIELD_REMOTE_CONNECTED = "remoteConnected";
    public static final String FIELD_IS_SESSION_STARTED = "IsSessionStarted";
    public static final String FIELD_TYPING = "typing";
    public static final String FIELD_URL = "url";
    public static final String FIELD_AS_SEQ_STATUS = "asSeqStatus";

    public static final String GA_EV_FAKEDOOR_SMS = "EV_Landedor_Fakedoor_AudioMSG";
    public static final String GA_EV_FAKEDOOR_MEDIA = "EV_Landedor_Media_Layout";

    public static final String LAST_CRASH_LOG_FILENAME = "last_crash_log_filename";

    /**
     * Each feature key has a resource ID with the same prefix and an _L10N suffix below it; if one
     * is added or renamed, the other must change too.
     */
    public static final String WEBSITE_FILTER = "website_filter";
    public static final String WEB_GUARD_ACCESSIBILITY = "web_guard_accessibility";
    public static final String WEB_GUARD_VPN = "web_guard_vpn";
    public static final String WIFI_CHECKER = "wifi_checker";
    public static final String FRAUD_BUSTER = "fraud_buster";
    public static final String APP_LOCK = "app_lock";
    public static final String REAL_TIME_SCAN = "real_time_scan";

    public static final int WEBSITE_FILTER_L10N = R.string.tmms_setting_website_filter;
    public static final int WEB_GUARD_ACCESSIBILITY_L10N = R.string.tmms_setting_web_guard_accessibility;
    public static final int WEB_GUARD_VPN_L10N = R.string.tmms_setting_web_guard_vpn;
    public static final int WIFI_CHECKER_L10N = R.string.tmms_setting_wifi_checker;
    public static final int FRAUD_BUSTER_L10N = R.string.tmms_setting_fraud_buster;
    public static final int APP_LOCK_L10N = R.string.tmms_setting_app_lock;
    public static final int REAL_TIME_SCAN_L10N = R.string.tmms_setting_real_time_scan;

    /**
     * The field is public and not final, so any code can reassign it at runtime, and every later
     * reader sees the new value.
     */
    public static String sAsServer = "https://chat-backend.example";
    /**
     * The valid indexes are 0 to 3, and index 4 throws ArrayIndexOutOfBoundsException. Indexes 1
     * to 3 hold the same value, and the array's elements can also be overwritten.
     */
    public static String []sProductIDArr = new String[] {
        "MS20", // default
        "41207102", // id index 1
        "41207102", // id index 2
        "41207102" // id index 3
    };

}

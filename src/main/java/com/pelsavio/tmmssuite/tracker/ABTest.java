/*
 * Reads remote configuration values by key and turns each raw string into a typed setting. Each
 * getter falls back to a fixed default when the value is absent, "none", or cannot be parsed. init
 * records the first launch time once and starts a fetch. The fetch callback copies the parsed
 * category list into CategoryRegistry and passes the in-app update versions to InAppUpdateManager,
 * whether or not the fetch succeeded. Other members map account status codes to string resources,
 * build the feature guide list from the configured feature order, and post a retention
 * notification. Every getter reads RemoteConfigManager2 again on each call, so results follow the
 * latest config values.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import notification.NotificationHelper;

import app.common.FeatureDemoItem;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.inappupdate.InAppUpdateManager;
import app.notification.NotificationManagerHub;
import app.onboarding.Edition;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import app.web.RemoteConfigManager2;

import billing.AccountStore;

import category.CategoryRegistry;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.consumer.main.ui.ExpireDatePresenter;
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import runtime.UnitValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import locator.ServiceLocator;

import notification.model.CardType;

import org.json.JSONObject;

import perf.config.SizedHashMap;

import report.NotificationContent;
import app.list.ReportInterval;

/**
 * Only static members are used, and the private constructor prevents instances.
 */
public class ABTest extends TrackerConfig {
    private static final String LOG_TAG = "ABTest";
    /**
     * Remote config keys: each getter passes one of these to RemoteConfigManager2.getValue, so the
     * text must match the key name in the remote config.
     */
    public static final String IS_MALICIOUS_URL_FEEDBACK_ON = "is_malicious_url_feedback_on";
    public static final String FRAUD_SCAM_REMINDER_DAYS = "fraud_scam_reminder_days";
    public static final String TWITTER_VERSION_CONTROL_ON = "twitter_version_control_on";
    public static final String FACEBOOK_VERSION_CONTROL_ON = "facebook_version_control_on";
    public static final String IN_APP_REPORT_NOTI = "in_app_report_noti";
    public static final String IN_APP_REPORT_SCHEDULE = "in_app_report_schedule";
    public static final String IN_APP_REPORT_INTERVAL = "in_app_report_interval";
    public static final String FEATURE_ITEM_ORDER = "feature_item_order";
    public static final String FRAUD_BUSTER_LEVEL = "fraud_buster_level";
    public static final String IS_IN_APP_UPDATE_ON = "is_in_app_update_on";
    public static final String IN_APP_UPDATE_VERSIONS = "in_app_update_versions";
    public static final String IS_UNINSTALL_IN_OPTION_MENU = "is_uninstall_in_option_menu";
    public static final String WIFI_PIN_CERTIFICATE = "wifi_pin_certificate";
    public static final String PWP_PROMOTION_TYPE = "pwp_promotion_type";
    public static final String PRE_INSTALL_EXTRA_RULE2 = "pre_install_extra_rule2";
    public static final String PRE_INSTALL_EXTRA_RULE2_CONDITION = "pre_install_extra_rule2_condition";
    public static final String PRE_INSTALL_EXTRA_RULE2_VERSION = "pre_install_extra_rule2_version";
    public static final String WHAT_IS_NEW_CONTENT = "what_is_new_content";
    public static final String WTP_FN_CATEGORY = "wtp_fn_category";
    public static final String INTEGRITY_KEY = "integrity_key";
    public static final String AUTH_WEBVIEW_ALLOW = "auth_webview_allow";

    /**
     * A new AccountStore is built on every call, and the resource id comes straight from its
     * getEcStatusResource.
     */
    public static int getExpiredString(Context context) {
        AccountStore accountStatus = new AccountStore(context);
        return accountStatus.getEcStatusResource();
    }

    /**
     * Picks a description string resource for the account status code. For example, a code of 211
     * gives nttw_ec_status211_description. Codes 404 and 999 share one description, and any code
     * not listed falls back to the renew-to-use-premium-features text.
     */
    public static int getExpiredDescriptionString(Context context) {
        int retStringId;
        AccountStore accountStatus = new AccountStore(context);
        switch (accountStatus.getCode()) {
            case 210: {
                retStringId = R.string.nttw_ec_status210_description;
                break;
            }
            case 211: {
                retStringId = R.string.nttw_ec_status211_description;
                break;
            }
            case 404:
            case 999: {
                retStringId = R.string.nttw_ec_status404_description;
                break;
            }
            case 410: {
                retStringId = R.string.nttw_ec_status410_description;
                break;
            }
            case 411: {
                retStringId = R.string.nttw_ec_status411_description;
                break;
            }
            case 214: {
                retStringId = R.string.nttw_ec_status214_description;
                break;
            }
            case 204: {
                retStringId = R.string.nttw_ec_status204_description;
                break;
            }
            default: {
                retStringId = R.string.health_check_activity_device_scan_text_renew_2use_premium_features;
                break;
            }
        }

        return retStringId;
    }

    /**
     * Handles the result of the fetch started in init. On success it replaces the static
     * CategoryRegistry.categories with the freshly parsed list; on failure the previous categories
     * stay. The in-app update check runs in both cases, using whatever getValue returns for the
     * versions key at that moment.
     */
    private static UnitValue handleRemoteConfigFetched(Context context, Boolean b) {
        if (b) {
            TmmsLogger2.infoTagged(LOG_TAG, "Succeeded to fetch remote config");
            if (context instanceof MainActivity) {
                ExpireDatePresenter expireDatePresenter = ((MainActivity) context).updateController;
            }
            ServiceLocator.getInstance();
            Integer[] s = getWtpFNCategory();
            CategoryRegistry.categories = s;
        } else {
            TmmsLogger2.warnTagged(LOG_TAG, "Failed to fetch remote config.");
        }
        InAppUpdateManager.INSTANCE.checkCloudConfig(RemoteConfigManager2.getValue(IN_APP_UPDATE_VERSIONS),false);
        return UnitValue.INSTANCE;
    }
    private ABTest(){}
    /**
     * Parses the value as a decimal int. A null or non-numeric value such as "3d" falls back to 2,
     * while zero or negative numbers are returned as they are.
     */
    public static int fraudScamReminderDays() {
        String value = RemoteConfigManager2.getValue(FRAUD_SCAM_REMINDER_DAYS);
        try {
            int num = Integer.parseInt(value);
            return num;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, empty or other
     * text gives false.
     */
    public static boolean isTwitterVersionControlOn() {
        String value = RemoteConfigManager2.getValue(TWITTER_VERSION_CONTROL_ON);
        try {
            boolean sw = Boolean.parseBoolean(value);
            return sw;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same parsing as isTwitterVersionControlOn: true only for "true", ignoring case.
     */
    public static boolean isFacebookVersionControlOn() {
        String value = RemoteConfigManager2.getValue(FACEBOOK_VERSION_CONTROL_ON);
        try {
            boolean sw = Boolean.parseBoolean(value);
            return sw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for "none" in any case, or when the value is not a JSON object with string
     * fields "title" and "content". For example, {"title":"A","content":"B"} yields title A and
     * content B. Callers must treat null as "no notification".
     */
    public static NotificationContent getReportNotificationContent() {
        String value = RemoteConfigManager2.getValue(IN_APP_REPORT_NOTI);
        TmmsLogger2.infoTagged(LOG_TAG, "in_app_report_noti: " + value);
        if ("none".equalsIgnoreCase(value)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            NotificationContent NotificationContent = new NotificationContent(title, content);
            return NotificationContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 6 when the value is null, exactly "none" (case-sensitive here, unlike the report
     * notification key), or not an integer. Otherwise the parsed number is returned without any
     * range check.
     */
    public static int getInAppReportSchedule() {
        String value = RemoteConfigManager2.getValue(IN_APP_REPORT_SCHEDULE);
        if (value == null || "none".equals(value)) {
            return 6;
        }
        TmmsLogger2.infoTagged(LOG_TAG, "in_app_report_schedule: " + value);
        try {
            int result = Integer.parseInt(value);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 6;
    }

    /**
     * The default interval is seven days in milliseconds (7 × 86400000 = 604800000). A value like
     * "3:9" gives 3 × 86400000 = 259200000 ms. Anything without exactly two colon-separated parts,
     * or with either part not an integer, keeps the seven-day default.
     */
    public static ReportInterval getReportTimeConfig() {
        String value = RemoteConfigManager2.getValue(IN_APP_REPORT_INTERVAL);
        ReportInterval reportInterval = new ReportInterval(7 * 86400000L);
        if (value == null || TextUtils.isEmpty(value)) {
            return reportInterval;
        }
        if ("none".equalsIgnoreCase(value)) {
            return reportInterval;
        }

        // Format is "<days>:<hour>"
        String[] intervalInfo = value.split(":");
        if ((intervalInfo != null) && intervalInfo.length == 2) {
            try {
                // Multiplying the int by the long literal widens it to long, so large day counts
                // do not overflow int arithmetic.
                long interval = Integer.parseInt(intervalInfo[0].trim()) * 86400000L;
                int hour = Integer.parseInt(intervalInfo[1].trim());
                return new ReportInterval(interval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportInterval;
    }
    /**
     * first_launch_time is written only when no positive value is stored, so calling init again
     * never moves it. The fetch result is delivered to handleRemoteConfigFetched together with the
     * context given here.
     */
    public static void init(Context context) {
        if (AppPrefs.sharedPrefs.getLong("first_launch_time", 0) <= 0) {
            AppPrefs.sharedPrefs.putLong("first_launch_time", System.currentTimeMillis());
        }
        TmmsLogger2.warnTagged(LOG_TAG, "start to fetch remote config");
        // The lambda returns kotlin.Unit to fit the callback's Kotlin function shape; the
        // UnitValue from the handler is discarded.
        RemoteConfigManager2.fetchRemoteConfig(fetched -> { handleRemoteConfigFetched(context, fetched); return kotlin.Unit.INSTANCE; });
    }

    /**
     * Defaults to true when the value is null or empty. Any non-empty value is parsed, so "TRUE"
     * keeps checking on, while "false" or "yes" turns it off.
     */
    public static boolean shouldCheckCertificate() {
        String value = RemoteConfigManager2.getValue(WIFI_PIN_CERTIFICATE);
        TmmsLogger2.infoTagged(LOG_TAG, "wifi_pin_certificate: " + value);
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return true;
    }

    public static boolean forceTraditionalAuth() {
        return true;
    }

    public static boolean useAccountServiceAPI() {
        return false;
    }

    public static void setPurchasedNotification(Context context) {
    }

    public static String getNewPurchasedNotificationConfig() {
        return "";
    }

    public static NotificationContent getSubscriptionOnHoldNoti() {
        return null;
    }

    public static NotificationContent getSubscriptionGracePeriodNoti() {
        return null;
    }

    public static int getClassicTipMode() {
        return 2;
    }

    // Maps each configured feature id to its 1-based position in the list
    public static Map<Integer, Integer> getFeatureItemOrder() {
        // Positions are assigned in list order, so "1,3,2" gives {1→1, 3→2, 2→3}, and a repeated
        // id keeps its later position. Items are not trimmed, so in "1, 3" the second entry fails
        // to parse and the loop stops, keeping the entries already added. A null value throws
        // inside the try and leaves the map empty.
        String value = RemoteConfigManager2.getValue(FEATURE_ITEM_ORDER);
        Map<Integer, Integer> featureMap = new SizedHashMap<>(2);
        int featureOrderIndex = 1;
        try {
            String[] items = value.split(",");
            for (String item : items) {
                featureMap.put(Integer.parseInt(item), featureOrderIndex++);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return featureMap;
    }

    /**
     * Accepts only 0 to 3; an out-of-range, non-numeric or null value becomes 0.
     */
    public static int getSymeNixLevel() {
        String value = RemoteConfigManager2.getValue(FRAUD_BUSTER_LEVEL);
        try {
            int mode = Integer.parseInt(value);
            if (mode < 0 || mode > 3) {
                return 0;
            }
            return mode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Adds cards in a fixed order (feature ids 1, 2, 3, 4, then 5), and positions only decide
     * exclusion: a card is dropped when its id maps to position 10. For example,
     * "1,2,3,4,5,6,7,8,9,3" moves id 3 to position 10, so that card is left out. For ids 1 to 4, a
     * missing id still adds the card, because get returns null and null never equals 10. The last
     * FeatureDemoItem argument is 4 for the id-3 card and 3 for the id-4 card.
     */
    public static ArrayList<FeatureDemoItem> getFeatureItemOrderArray() {
        ArrayList mFeatureItemData = new ArrayList<FeatureDemoItem>();
        if (!Integer.valueOf(10).equals(getFeatureItemOrder().get(1))) {
            TmmsLogger2.errorMessage("FeaturesGuideView ListCardAdapter add pre-install");
             mFeatureItemData.add(new FeatureDemoItem(AppGlobals.appContext.getResources()
                  .getString(R.string.gp_blocker_setting_primary),
                  R.drawable.img_appinstaller,
                  1));
            TmmsLogger2.errorMessage("FeaturesGuideView data size after add pre-install " + mFeatureItemData.size());
        }
        // The second card also requires the named package to be installed on the device.
        if (!Integer.valueOf(10).equals(getFeatureItemOrder().get(2)) &&
                AppUtils.isPackageInstalled(AppGlobals.appContext,"com.android.chrome")) {
            TmmsLogger2.errorMessage("FeaturesGuideView ListCardAdapter add dorlenor");
            mFeatureItemData.add(new FeatureDemoItem(AppGlobals.appContext.getResources()
                .getString(R.string.content_shield), R.drawable.img_dorlenor_pro,
                    2));
            TmmsLogger2.errorMessage("FeaturesGuideView data size after add dorlenor " + mFeatureItemData.size());
        }
        if (!Integer.valueOf(10).equals(getFeatureItemOrder().get(3))) {
            TmmsLogger2.errorMessage("FeaturesGuideView ListCardAdapter add symenix");
            mFeatureItemData.add(new FeatureDemoItem(AppGlobals.appContext.getResources()
                    .getString(R.string.fraud_buster_title), R.drawable.img_symenix,
                    4));
            TmmsLogger2.errorMessage("FeaturesGuideView data size after add symenix " + mFeatureItemData.size());
        }
        if (!Integer.valueOf(10).equals(getFeatureItemOrder().get(4))) {
            TmmsLogger2.errorMessage("FeaturesGuideView ListCardAdapter add wifi checker");
            mFeatureItemData.add(new FeatureDemoItem(AppGlobals.appContext.getResources()
                  .getString(R.string.wifi_checker), R.drawable.img_wifiadvisor,
                  3));
            TmmsLogger2.errorMessage("FeaturesGuideView data size after add wifi checker " + mFeatureItemData.size());
        }
        // containsKey must come first: for a missing id, get(5) returns null, and unboxing it in
        // the != comparison would throw.
        if (getFeatureItemOrder().containsKey(5) && getFeatureItemOrder().get(5) != 10) {
            TmmsLogger2.errorMessage("FeaturesGuideView ListCardAdapter add evrivo");
            mFeatureItemData.add(new FeatureDemoItem(AppGlobals.appContext.getResources()
                  .getString(R.string.mainui_evrivo_feature), R.drawable.img_payguardadvisor,
                  5));
            TmmsLogger2.errorMessage("FeaturesGuideView data size after add evrivo " + mFeatureItemData.size());
        }
        TmmsLogger2.errorMessage("FeaturesGuideView data size before return " + mFeatureItemData.size());
        return mFeatureItemData;
    }

    /**
     * Turns literal backslash-n sequences from the config into real line breaks. A null or empty
     * value gives "", never null.
     */
    public static String getWhatsNewContent() {
        String value = RemoteConfigManager2.getValue(WHAT_IS_NEW_CONTENT);
        TmmsLogger2.infoTagged(LOG_TAG, "what_is_new_content: " + value);
        return !TextUtils.isEmpty(value) ? value.replace("\\n", "\n") : "";
    }

    public static boolean isNeedPurchasedNoti() {
        return false;
    }

    /**
     * Only a non-empty value equal to "true" (ignoring case) gives true; everything else,
     * including null, gives false.
     */
    public static boolean getIsUninstallInOptionMenu() {
        String value = RemoteConfigManager2.getValue(IS_UNINSTALL_IN_OPTION_MENU);
        TmmsLogger2.infoTagged(LOG_TAG, "is_uninstall_in_option_menu: " + value);
        if (!TextUtils.isEmpty(value)) {
            int flags = AppUtils.flags;
            try {
                boolean val = Boolean.parseBoolean(value);
                return val || false;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Trims surrounding whitespace; a null value becomes "", so callers never receive null.
     */
    public static String getPreInstallExtraRule2() {
        String value = RemoteConfigManager2.getValue(PRE_INSTALL_EXTRA_RULE2);
        return value != null ? value.trim() : "";
    }

    /**
     * Same trimming and null-to-empty rule as getPreInstallExtraRule2.
     */
    public static String getPreInstallExtraRule2Condition() {
        String value = RemoteConfigManager2.getValue(PRE_INSTALL_EXTRA_RULE2_CONDITION);
        return value != null ? value.trim() : "";
    }

    /**
     * A null or unparsable value gives version 0.
     */
    public static int getPreInstallExtraRule2Version() {
        String value = RemoteConfigManager2.getValue(PRE_INSTALL_EXTRA_RULE2_VERSION);
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Builds a notification whose tap opens TrackedLauncher with extra Trigger 21 and posts it
     * through NotificationManager. It also registers the notification with NotificationManagerHub
     * as a RECOMMEND card under the same id. Nothing happens when the notification service is
     * unavailable.
     */
    public static void setRetentionNotification(Context context) {
        final int NOTIFICATION_ID = 26418; // equal to 0x6732
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationMgr != null) {
            Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
            intent.putExtra("Trigger", 21);

            androidx.core.app.NotificationBuilder builder = new androidx.core.app.NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
            AppUtils.applyChannel(1, builder, context);
            int notificationTitleRes;
            int notificationContentRes;
            // The _im texts are used when RuntimeHelpers.B(context, 9) is true and at least one of
            // isWrsEnabled or isAccessibilityEnabled is false; otherwise the plain retention texts
            // are used.
            if (com.google.gson.internal.bind.RuntimeHelpers.B(context, 9)
                    && (!ParentalControlPrefs.isWrsEnabled() || !TmA11yService.isAccessibilityEnabled(context))) {
                notificationTitleRes = R.string.retention_notification_title_im;
                notificationContentRes = R.string.retention_notification_desc_im;
            } else {
                notificationTitleRes = R.string.retention_notification_title;
                notificationContentRes = R.string.retention_notification_desc;
            }

            // NotificationHelper and NotificationManagerHub receive resource entry names, while
            // the builder receives the localized strings from getString.
            String notificationTitle = context.getResources().getResourceEntryName(notificationTitleRes);
            String notificationContent = context.getResources().getResourceEntryName(notificationContentRes);

            NotificationHelper.showNotification(NOTIFICATION_ID, notificationTitle, notificationContent, intent);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE is available from API 23 (M), so older releases get only
            // FLAG_UPDATE_CURRENT. With request code NOTIFICATION_ID, FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing matching PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            PendingIntent notificationIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
            AppUtils.setContent(builder,
                    context.getString(notificationTitleRes),
                    context.getString(notificationContentRes), notificationIntent);
            NotificationHelper.updateNotification(NOTIFICATION_ID, notificationTitle, notificationContent, builder);

            Notification notification = builder.build();
            // Sets auto-cancel so a tap dismisses the notification. This plain assignment
            // overwrites any other flag bits that build() produced.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationMgr.notify(NOTIFICATION_ID, notification);

            NotificationManagerHub.INSTANCE.postNotificationChecked(NOTIFICATION_ID, -1,
                    context.getResources().getResourceEntryName(notificationTitleRes),
                    context.getResources().getResourceEntryName(notificationContentRes),
                    intent,
                    1, false, CardType.RECOMMEND);
        }
    }

    /**
     * True only when in-app purchase is supported and at least one trial SKU, regular or monthly,
     * is non-empty.
     */
    public static boolean isOptOutTrial() {
        TmmsLogger2.debugMessage("isOptOutTrial item:" +TrackerConfig.getTrialSkuItem());
        return ViewFinder.isIapSupported() && (!TrackerConfig.getTrialSkuItem().isEmpty()
                || !TrackerConfig.getTrialSkuItemMonthly().isEmpty());
    }

    /**
     * Parses a comma-separated list such as "93, 12" into {93, 12}, trimming each entry. An empty
     * value, or any entry that is not an integer, falls back to the single-element array {93}, so
     * one bad entry discards the whole list.
     */
    public static Integer[] getWtpFNCategory() {
        String value = RemoteConfigManager2.getValue(WTP_FN_CATEGORY).trim();
        if (value == null || value.isEmpty()) {
            return new Integer[] {93};
        } else {
            try {
                String[] tmp = value.split(",");
                Integer[] categories = new Integer[tmp.length];
                for (int i = 0; i < tmp.length; i++) {
                    categories[i] = Integer.parseInt(tmp[i].trim());
                }
                return categories;
            } catch (Exception e) {
                return new Integer[] {93};
            }
        }
    }

    public static boolean getAiChatBotEnable() {
        return false;
    }
    public static Edition welcomeIntroMode(){return Edition.DIRECT;}
    public static boolean isOptTrialMode(Context context) {
        return false;
    }
    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b". A null or empty value
     * yields an empty, modifiable list, never null.
     */
    public static List<String> authWebViewAllows() {
        String[] content = null;
        String value = RemoteConfigManager2.getValue(AUTH_WEBVIEW_ALLOW);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            try {
                content = value.split(",");
                Collections.addAll(list, content);
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}

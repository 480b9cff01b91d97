package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tencent.mmkv.MMKV;

/**
 * The purchase, trial and survey settings that come from remote config (defaults in
 * res/xml/abtest_config_nttw.xml, set before each fetch). ABTest extends it with the other keys.
 */
public class TrackerConfig {
	private static final String LOG_TAG = "TrackerConfig";

	public static final String INTRO_PRICE_POP_SKU = "intro_price_pop_sku";
	public static final String INTRO_PRICE_POP_DAYS_TO_NOTICE = "intro_price_pop_days_to_notice";
	public static final String INTRO_PRICE_POP_DURATION_HOURS = "intro_price_pop_duration_hours";
	public static final String INTRO_PRICE_SUPPORTED = "intro_price_supported";
	public static final String PURCHASE_INTRO_MONTHLY_SKU = "purchase_intro_monthly_sku";
	public static final String PURCHASE_INTRO_YEARLY_SKU = "purchase_intro_yearly_sku";
	public static final String TRIAL_SKU_ITEM = "trial_sku_item";
	public static final String TRIAL_SKU_ITEM_MONTHLY = "trial_sku_item_monthly";
	public static final String PURCHASE_SKUS_DISPLAY_MODE = "purchase_skus_display_mode";
	public static final String SKU_RECOMMENDED = "is_sku_recommended";
	public static final String SKU_CACHE_AVAILABLE = "is_sku_cache_available";
	public static final String SKU_CACHE_TTL_MINUTES = "sku_cache_ttl_minutes";
	public static final String SLOGAN_FOR_PREMIUM_EXTENSION = "slogan_for_premium_extension";
	public static final String WIFI_CHECKER_PREMIUM_MUI = "is_wifi_checker_premium_mui";
	public static final String FEEDBACK_URL_RATING = "is_feedback_url_rating";
	public static final String NPS_SURVEY_LINK = "nps_survey_link";
	public static final String NPS_SURVEY_LINK_FREE = "nps_survey_link_free";
	public static final String TRY_MORE_APPS_ENABLED = "try_more_apps_enabled";
	public static final String MORE_EC_FOR_PAYMENT_FAILURE = "more_ec_for_payment_failure";

	/** The remote config, or null when Firebase is not set up. */
	private static FirebaseRemoteConfig config() {
		try {
			return FirebaseRemoteConfig.getInstance();
		} catch (IllegalStateException e) {
			Log.e(LOG_TAG, "FirebaseRemoteConfig.getInstance exception");
			return null;
		}
	}

	protected static String getString(String key) {
		FirebaseRemoteConfig cfg = config();
		String value = cfg == null ? "" : cfg.getString(key);
		return value == null ? "" : value.trim();
	}

	protected static boolean getBoolean(String key) {
		FirebaseRemoteConfig cfg = config();
		return cfg != null && cfg.getBoolean(key);
	}

	protected static long getLong(String key) {
		FirebaseRemoteConfig cfg = config();
		return cfg == null ? 0L : cfg.getLong(key);
	}

	public static String getIntroPricePopSku() {
		return getString(INTRO_PRICE_POP_SKU);
	}

	/** Days in free mode before the intro price popup is offered; zero or less turns it off. */
	public static int getIntroPricePopDaysToNotice() {
		return (int) getLong(INTRO_PRICE_POP_DAYS_TO_NOTICE);
	}

	/** How long the intro price offer stays open once shown. */
	public static long getIntroPricePopDurationInMillis() {
		return getLong(INTRO_PRICE_POP_DURATION_HOURS) * 60L * 60L * 1000L;
	}

	/** Intro prices are offered when remote config says so or when forced in the debug settings. */
	public static boolean isIntroPriceSupported(Context context) {
		if (getBoolean(INTRO_PRICE_SUPPORTED)) {
			return true;
		}
		try {
			return MMKV.mmkvWithID("billing_data_storage_kv").decodeBool("enableIntroByForce", false);
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public static String getPurchaseIntroMonthlySku() {
		return getString(PURCHASE_INTRO_MONTHLY_SKU);
	}

	public static String getPurchaseIntroYearlySku() {
		return getString(PURCHASE_INTRO_YEARLY_SKU);
	}

	/** SKU of the opt-out trial (yearly); empty when there is none. */
	public static String getTrialSkuItem() {
		return getString(TRIAL_SKU_ITEM);
	}

	/** SKU of the monthly opt-out trial; empty when there is none. */
	public static String getTrialSkuItemMonthly() {
		return getString(TRIAL_SKU_ITEM_MONTHLY);
	}

	/** 0: classic purchase page, 1: opt-out trial, 2: intro price. */
	public static int getPurchaseSkusDisplayMode() {
		return (int) getLong(PURCHASE_SKUS_DISPLAY_MODE);
	}

	public static boolean isSkuRecommended() {
		return getBoolean(SKU_RECOMMENDED);
	}

	public static boolean isSkuCacheAvailable() {
		return getBoolean(SKU_CACHE_AVAILABLE);
	}

	public static long getSkuCacheTTLInMillis() {
		return getLong(SKU_CACHE_TTL_MINUTES) * 60L * 1000L;
	}

	public static String getSloganForPremiumExtension() {
		return getString(SLOGAN_FOR_PREMIUM_EXTENSION);
	}

	public static boolean isWiFiCheckerPremiumMUI() {
		return getBoolean(WIFI_CHECKER_PREMIUM_MUI);
	}

	public static boolean isFeedbackUrlRating() {
		return getBoolean(FEEDBACK_URL_RATING);
	}

	public static String getNpsSurveyLink() {
		return getString(NPS_SURVEY_LINK);
	}

	public static String getNpsSurveyLinkFree() {
		return getString(NPS_SURVEY_LINK_FREE);
	}

	public static boolean tryMoreAppsEnabled() {
		return getBoolean(TRY_MORE_APPS_ENABLED);
	}

	public static boolean isMoreECForPaymentFailure() {
		return getBoolean(MORE_EC_FOR_PAYMENT_FAILURE);
	}
}

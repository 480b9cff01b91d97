package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.prefs.AppPrefs;
import billing.LicenseUtils;

/**
 * Checks the purchase and promotion screens make before offering something.
 */
public final class TrackerUtil {
    private TrackerUtil() {
    }

    /** The user agreed to help improve the product (usage data may be sent and used). */
    public static boolean isTrackingAllowed() {
        return AppPrefs.isHelpImproveTmms();
    }

    /** Premium can be bought in the app (the same test the purchase screen makes). */
    public static boolean isPurchaseAvailable(Context context) {
        return ViewFinder.isIapSupported() || ViewFinder.isIapAvailable();
    }

    /** A free trial of premium can be offered: the remote config names a trial SKU. */
    public static boolean isTrialAvailable(Context context) {
        return !TrackerConfig.getTrialSkuItem().isEmpty() || !TrackerConfig.getTrialSkuItemMonthly().isEmpty();
    }

    /** The title of the premium features offer: renew when the licence expired, else buy. */
    public static String getPremiumTitle(Context context) {
        return context.getString(LicenseUtils.isExpired(context)
                ? R.string.health_check_activity_device_scan_text_renew_2use_premium_features
                : R.string.health_check_activity_buy_premium_features);
    }
}

package app.constants2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.feature.NetworkState;
import app.icon.PermissionUtils2;
import app.integrity.IntegrityHelper;
import app.prefs.AppPrefs;
import app.sso.AppAuth;
import guard.monitor.LocationServiceUtils;

import com.pelsavio.tmmssuite.tracker.ABTest;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AppConstants {
    public static final int defaultMode;

    static {
        defaultMode = 0;
        new SimpleDateFormat("MMM.dd,yyyy", Locale.ENGLISH);
        new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    }

    /**
     * Pay Guard watches banking, payment and shopping apps through the app's accessibility
     * service, so it is on exactly when that service is enabled.
     */
    public static boolean isEvriVoEnabled(Context context) {
        return PermissionUtils2.isAccessibilityEnabled();
    }

    /** The permission a Pay Guard check needs (the accessibility service) is granted. */
    public static boolean isPermissionGranted(Context context) {
        return isEvriVoEnabled(context);
    }

    /**
     * A check can run without asking for anything first: the permission is granted and the Wi-Fi
     * part can read the network (location available).
     */
    public static boolean isCheckReady(Context context) {
        return isPermissionGranted(context) && canUseLocationFeature(context);
    }

    /**
     * The Pay Guard list an app belongs to, for tracking: "finance" (store category 12007),
     * "shopping" (12019) or "others".
     */
    public static String getAppType(Context context, String packageName) {
        String category = app.shield.VpnUtil.resolveAppCategory(context, packageName);
        if ("12007".equals(category)) {
            return "finance";
        }
        if ("12019".equals(category)) {
            return "shopping";
        }
        return "others";
    }

    /** The same checks under the names the Pay Guard screens use. */
    public static boolean isCheckAvailable(Context context) {
        return isCheckReady(context);
    }

    public static boolean hasPermission(Context context) {
        return isPermissionGranted(context);
    }

    public static boolean hasAllPermissions(Context context) {
        return isCheckReady(context);
    }

    /** The same as isEvriVoEnabled. */
    public static boolean isEnabled(Context context) {
        return isEvriVoEnabled(context);
    }

    public static boolean shouldShowFirstTip() {
        // A tip step of 1 to 3 counts as a tip still in progress.
        boolean result = !AppAuth.isPartnerOrCht() && !ABTest.isOptOutTrial() && ABTest.getClassicTipMode() == 2 && (AppPrefs.isFirstLaunch() || AppPrefs.sharedPrefs.getBoolean("is_delayed_first_tip", false) || (AppPrefs.getFirstTipStep() > 0 && AppPrefs.getFirstTipStep() < 4));
        TmmsLogger2.debugMessage("needFirstTipFeatureFirstMode result:" + result + " AppAuth.isPartnerOnboard():" + AppAuth.isPartnerOrCht() + " ABTest.isOptOutTrial():" + ABTest.isOptOutTrial() + " ABTest.getClassicTipMode():" + ABTest.getClassicTipMode() + " SharedFileControl.isFirstLaunch():" + AppPrefs.isFirstLaunch() + " SharedFileControl.isDelayedFirstTip():" + AppPrefs.sharedPrefs.getBoolean("is_delayed_first_tip", false) + " SharedFileControl.getFirstTipStep():" + AppPrefs.getFirstTipStep());
        return result;
    }

    /** The same as getAppLabel. */
    public static String getAppName(Context context, String packageName) {
        return getAppLabel(context, packageName);
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Falls back to the package name when the label is empty or the package cannot be
            // found.
            String label = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
            if (TextUtils.isEmpty(label)) {
                return packageName;
            }
            return label;
        } catch (Exception e) {
            e.printStackTrace();
            return packageName;
        }
    }

    public static boolean canUseLocationFeature(Context context) {
        if (!PermissionUtils2.hasUsageStatsAccess(context) || !PermissionUtils2.canDrawOverlays(context) || !PermissionUtils2.isAccessibilityEnabled()) {
            return false;
        }
        // Below API 26, neither location permission nor location service is checked.
        return Build.VERSION.SDK_INT < 26 || (PermissionUtils2.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && LocationServiceUtils.isLocationEnabled());
    }

    public static boolean shouldSkipScan(Context context) {
        boolean wifiSafe = NetworkState.isWifiSafe(context);
        boolean checkExpired = IntegrityHelper.isCheckExpired();
        // Skips only when Wi-Fi is judged safe and the integrity check has not expired.
        return wifiSafe && !checkExpired;
    }

    /**
     * Compares local calendar days, adding each instant's own zone offset. Times 24 hours or more
     * apart are rejected early. For example, 23:30 and 00:30 the next day are one hour apart but
     * fall on different day numbers, so the result is false.
     */
    public static boolean isSameDay(long first, long second) {
        long difference = first - second;
        return difference < 86400000 && difference > -86400000 && (first + ((long) TimeZone.getDefault().getOffset(first))) / 86400000 == (second + ((long) TimeZone.getDefault().getOffset(second))) / 86400000;
    }
}

package billing;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.icon.NotificationHelper;
import app.util.LogHelper;
import app.zenderen.ZendeRen;
import text.StringFormatter;

import java.util.Random;

public abstract class LicenseUtils {
    public static final String TAG = AppScope.logTag(LicenseUtils.class);
    public static LicenseAdapter adapter;

	/**
	 * Lazily creates one shared adapter. Only the first caller's context is used, and later
	 * contexts are ignored.
	 */
	public static synchronized LicenseProvider getAdapter(Context context) {

		if (adapter == null) {
            TmmsLogger2.debugTagged(TAG,  "new license adapter");
			adapter = new LicenseAdapter(context);
		}
        return adapter;
	}

    public static LicenseProvider getInstance(Context context) {
        return getAdapter(context);
    }

    /** The licence server's grace period is running (its end date, in an expired licence of that status). */
    public static boolean isInGracePeriod(Context context) {
        return NetworkJobManager.getInstance(context).isInGracePeriod();
    }

    /** The licence the server last sent, as stored on this device. */
    public static license.LicenseInfo getLicenseInfo(Context context) {
        return new license.LicenseInfo(NetworkJobManager.getInstance(context).getLicenseStatus());
    }

    /** A licence in force is stored (trial, paid or free). */
    public static boolean hasLicense(Context context) {
        return NetworkJobManager.getInstance(context).getLicenseStatus() != null && isLicensed(context);
    }

    /** A store subscription is running: the licence is renewed automatically and not expired. */
    public static boolean hasActiveSubscription(Context context) {
        return NetworkJobManager.getInstance(context).isAutoRenew() && !isLicenseExpired(context);
    }

    /** The device has a licence in force (trial, paid or free), not an expired one. */
    public static boolean isLicensed(Context context) {
        return !isLicenseExpired(context);
    }

    public static boolean isLicenseExpired(Context context) {
        // The cast holds because getAdapter only ever stores a LicenseAdapter.
        return ((LicenseAdapter)getAdapter(context)).ecRecord.isExpired();
    }

    public static boolean isFreeLicense(NetworkJobManager njm) {
        return (njm.getLicenseStatus().bizType.equals("F"));
    }

    public static String getDeviceId(Context context) {
        String imeiKey = "KEY_IMEI_VALUE";
        MMKV perf = LicenseStore.store;
        // Old shared prefs are migrated into MMKV first, so an id stored there is found.
        ViewFinder.migrateSharedPrefs(context, "LICENSE_SHARED", perf);
        String deviceId = perf.getString(imeiKey, "N/A");
        // The "N/A" default, null or a blank value triggers creating a new id.
        if(deviceId == null || deviceId.equals("N/A") || deviceId.trim().length() == 0)
        {
            ContentResolver crImei = context.getContentResolver();
            deviceId = Settings.Secure.getString(crImei, Settings.Secure.ANDROID_ID);
            final String androidIdLabel = "Device Id(AndroidID) : ";
            TmmsLogger2.debugTagged(TAG, StringFormatter.concat(androidIdLabel, deviceId));

            // fall back to a random id when the Android ID is missing or a known invalid value
            if(TextUtils.isEmpty(deviceId) || "9774d56d682e549c".equalsIgnoreCase(deviceId))
            {
                final String message = "Illegal AndroidID: ";
                TmmsLogger2.debugTagged(TAG, message + deviceId);
                Random rand = new Random(System.currentTimeMillis() );
                // The remainder keeps the sign of nextLong, so the id has at most 16 digits and
                // may start with "-".
                deviceId = Long.valueOf(rand.nextLong()%10000000000000000L).toString();
                final String randomLabel = "Device Id(Random): ";
                LogHelper.logMessage(randomLabel, deviceId, TAG);
            }
            ViewFinder.migrateSharedPrefs(context, "LICENSE_SHARED", perf);
            // Stored so every later call returns the same id.
            perf.putString(imeiKey, deviceId);
        }
    	return deviceId;
    }

    /**
     * Only a failing check acts. A passing check does nothing.
     */
    public static boolean checkLicense(Context context) {
        if(!com.google.gson.internal.bind.RuntimeHelpers.B(context, 1)) {
            ZendeRen.cancelNotification(context);
            com.google.gson.internal.bind.RuntimeHelpers.l(context);
            NotificationHelper.trySetNotification(0, context);
            return false;
        }
        return true;
    }

    public static boolean check(Context context) {
        return checkLicense(context);
    }

    /** An upgrade can be bought: the licence is a trial, a free one or expired. */
    public static boolean canUpgrade(Context context) {
        return !isPaid(context);
    }

    public static boolean isActivated(Context context) {
        return isLicensed(context);
    }

    public static boolean isUnlicensed(Context context) {
        return !isLicensed(context);
    }

    /** Licensed features are held back while the licence is expired. */
    public static boolean isRestricted(Context context) {
        return isLicenseExpired(context);
    }

    /** The reminders to turn features on are not shown while the licence is expired. */
    public static boolean shouldSkipReminders(Context context) {
        return isLicenseExpired(context);
    }

    /** The free edition (BizType "F") and not expired. */
    public static boolean isFreeMode(Context context) {
        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        return njm.getLicenseStatus() != null && "F".equals(njm.getLicenseStatus().bizType) && !isLicenseExpired(context);
    }

    /** One of this app's processes is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** The licence has expired (the stored entitlement-check result says so). */
    public static boolean isExpired(Context context) {
        return isLicenseExpired(context);
    }

    /** Features behind the licence are blocked while it is expired. */
    public static boolean isFeatureBlocked(Context context) {
        return isLicenseExpired(context);
    }

    public static boolean isFeatureLocked(Context context) {
        return isLicenseExpired(context);
    }

    public static boolean isLicenseBlocked(Context context) {
        return isLicenseExpired(context);
    }

    public static boolean isBlocked(Context context) {
        return isLicenseExpired(context);
    }

    /** A paid licence: not expired and not a free one (BizType "F"). */
    public static boolean isPaid(Context context) {
        return !isLicenseExpired(context) && !isFreeLicense(NetworkJobManager.getInstance(context));
    }

    public static boolean isPremium(Context context) {
        return isPaid(context);
    }

    // ---- licence checks under the names their callers use

    /** The feature demos are shown instead of the features while the licence is expired. */
    public static boolean isDemoMode(Context context) {
        return isLicenseExpired(context);
    }

    /** The licence server's grace period ends (its end date is dropped); the entitlement record is not touched. */
    public static void exitGracePeriod(Context context) {
        com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(context).setGracePeriodEndDate("");
    }

    /** The limited edition: a free licence or an expired one. */
    public static boolean isLimitedVersion(Context context) {
        return isLicenseExpired(context) || isFreeMode(context);
    }

    public static boolean isLicenseValid(Context context) {
        return isLicensed(context);
    }

    /** The pay guard stays off while the licence is expired. */
    public static boolean isBillingBlocked(Context context) {
        return isLicenseExpired(context);
    }

    public static boolean isDisabled(Context context) {
        return isLicenseExpired(context);
    }

    public static boolean isEnabled(Context context) {
        return isLicensed(context);
    }

    public static boolean isActive(Context context) {
        return isLicensed(context);
    }

    public static boolean shouldUpgrade(Context context) {
        return canUpgrade(context);
    }

    /** The premium edition is in force (a paid licence, not expired). */
    public static boolean isProInstalled(Context context) {
        return isPaid(context);
    }

    public static license.LicenseInfo getLicense(Context context) {
        return getLicenseInfo(context);
    }

    /** Asks the licence server for the licence again. */
    public static String refreshLicense(NetworkJobManager njm) {
        return njm.startGetLicense(true, false);
    }

    public static boolean isFullLicense(NetworkJobManager njm) {
        return njm.isFullLicense();
    }

    /** A licence that can be renewed: a full one that does not renew itself. */
    public static boolean isRenewEligible(NetworkJobManager njm) {
        return njm.isFullLicense() && !njm.isAutoRenew();
    }

    public static boolean isRenewable(NetworkJobManager njm) {
        return isRenewEligible(njm);
    }

    /** A device of the carrier edition that is not signed in must link its carrier licence first. */
    public static boolean shouldLinkLicense(android.app.Activity activity) {
        return !NetworkJobManager.getInstance(activity).isLogin() && !new AccountStore(activity).getSerialNumber().isEmpty();
    }

    /** Drops the licence state of this device: it counts as expired until the server confirms a licence again. */
    public static void clearLicense(Context context) {
        new AccountStore(context).ecRecord.setExpired(true);
    }

    /** Opens the licence screen (renew or extend the protection). */
    public static void open(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(activity, com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection.class));
    }

    /** Asks the main service to show its status notification again. */
    public static void showNotification(Context context) {
        com.pelsavio.tmmssuite.consumer.MainService.startMainServiceWithExtra(context, "set", "license");
    }

    /** The id the usage tracking knows this device by. */
    public static String getUserId(Context context) {
        return com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(context).uid();
    }
}

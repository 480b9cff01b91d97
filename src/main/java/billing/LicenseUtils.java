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
    public static void checkLicense(Context context) {
        if(!com.google.gson.internal.bind.a_2.B(context, 1)) {
            ZendeRen.cancelNotification(context);
            com.google.gson.internal.bind.a_2.l(context);
            NotificationHelper.trySetNotification(0, context);
            return;
        }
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
}

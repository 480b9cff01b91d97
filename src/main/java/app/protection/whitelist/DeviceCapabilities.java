package app.protection.whitelist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import app.prefs.AppPrefs;

/**
 * What the device can do that the optimizer's texts depend on: whether it is a phone (can make
 * calls over a SIM), so that "phone only" modes make sense. Read once per process.
 */
public final class DeviceCapabilities {

    private static volatile DeviceCapabilities instance;

    /** The device has telephony (a phone radio). */
    public final boolean hasTelephony;
    /** The device works as a phone: telephony with a phone type other than none. */
    public final boolean hasPhone;

    private DeviceCapabilities(Context context) {
        PackageManager pm = context.getPackageManager();
        hasTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        hasPhone = hasTelephony && tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static DeviceCapabilities getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceCapabilities.class) {
                if (instance == null) {
                    instance = new DeviceCapabilities(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static DeviceCapabilities getCapabilities(Context context) {
        return getInstance(context);
    }

    public static DeviceCapabilities get(Context context) {
        return getInstance(context);
    }

    /** A user who had the app before this version (an upgrade, not a new install). */
    public static boolean isExistingUser() {
        return AppPrefs.isTrackUpgrade();
    }
}

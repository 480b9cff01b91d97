package com.pelsavio.tmmssuite.admin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Device administration of the app (the receiver featurelocker.receiver.TMMSDeviceAdminReceiver):
 * uninstall protection and remote lock/wipe need it active.
 */
public final class DeviceAdminHelper {
    /** Request code of the system "activate device admin" screen. */
    public static final int REQUEST_ACTIVATE_ADMIN = 10086;
    private static final String ADMIN_RECEIVER = "com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver";

    private DeviceAdminHelper() {
    }

    public static ComponentName getAdminComponent(Context context) {
        return new ComponentName(context.getPackageName(), ADMIN_RECEIVER);
    }

    private static DevicePolicyManager getPolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /** Whether the app is an active device administrator. */
    public static boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = getPolicyManager(context);
        return dpm != null && dpm.isAdminActive(getAdminComponent(context));
    }

    public static boolean isActive(Context context) {
        return isAdminActive(context);
    }

    /** Opens the system screen where the user makes the app a device administrator. */
    public static void activateAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent(activity));
        activity.startActivityForResult(intent, REQUEST_ACTIVATE_ADMIN);
    }

    /** Gives up device administration, so the app can be uninstalled. */
    public static void deactivateAdmin(Context context) {
        DevicePolicyManager dpm = getPolicyManager(context);
        if (dpm != null && isAdminActive(context)) {
            dpm.removeActiveAdmin(getAdminComponent(context));
        }
    }
}

package com.pelsavio.tmmssuite.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import app.core2.AppGlobals;
import app.icon.AppUtils;

/**
 * The permission checks of the device health check and the permission pages: runtime
 * permissions, and the special accesses the protections need (accessibility for web protection,
 * usage access and drawing over apps for app lock and uninstall protection, notification access
 * for the notification scan).
 */
public final class DeviceUtils {

    /** The runtime permissions the protections ask for on the permission page. */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private DeviceUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
            // Scoped storage: the app writes only its own folders, for which no permission is asked.
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRequiredPermissions(Context context) {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean arePermissionsGranted(Context context) {
        return hasRequiredPermissions(context);
    }

    public static boolean hasBasicPermission(Context context) {
        return hasRequiredPermissions(context);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23 && permissions != null && permissions.length > 0) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean isAlertWindowAllowed(Context context) {
        return canDrawOverlays(context);
    }

    /** Whether the app's accessibility service is on. */
    public static boolean isAccessibilityEnabled() {
        Context context = AppGlobals.appContext;
        return context != null && AppUtils.checkAccessibility(context);
    }

    public static boolean isUsageAccessGranted(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT >= 23) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isNotificationAccessGranted(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    /** Web protection works through the accessibility service. */
    public static boolean hasProtectionPermission() {
        return isAccessibilityEnabled();
    }

    /** App lock sees the foreground app through usage access and covers it by drawing over it. */
    public static boolean hasAppLockPermission(Context context) {
        return isUsageAccessGranted(context) && canDrawOverlays(context);
    }

    /** Lost device protection takes intruder photos and locates the device. */
    public static boolean hasAntiTheftPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA)
                && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasAllPermissions(Context context) {
        return hasRequiredPermissions(context) && isAccessibilityEnabled()
                && isUsageAccessGranted(context) && canDrawOverlays(context);
    }
}

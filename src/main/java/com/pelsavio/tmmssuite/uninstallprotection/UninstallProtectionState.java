package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;

/**
 * State of uninstall protection. The status is the step of the turn-on flow that
 * UninstallProtectionActivity is in (0 none, 1 back from sign-in, 2 turning on, 3 activating device
 * admin, 4 admin activated, 5 turned off); the protection status is what the screen shows.
 */
public final class UninstallProtectionState {
    private static volatile int status;

    private UninstallProtectionState() {
    }

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    /**
     * 0: protection is off (the app is no device administrator); 1: on, but the overlay or usage
     * access permission it needs to catch an uninstall is missing; 2: on and working. With
     * adminOnly set, the permissions are not checked.
     */
    public static int getProtectionStatus(Context context, boolean adminOnly) {
        if (!DeviceAdminHelper.isAdminActive(context)) {
            return 0;
        }
        if (adminOnly) {
            return 2;
        }
        return canDrawOverlays(context) && hasUsageAccess(context) ? 2 : 1;
    }

    private static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    private static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}

/*
 * Checks and requests the Android permissions, special accesses and roles the app's features rely
 * on, branching by API level so older devices skip grants they lack. Small checks such as
 * hasPermission, hasStorageAccess, canDrawOverlays, hasUsageStatsAccess and isAccessibilityEnabled
 * are combined into aggregate checks like hasAllPermissions and hasRequiredPermissions. Many
 * feature-named methods simply delegate to these checks. Request methods start system screens or
 * dialogs with request codes 100 and 101, and the results arrive in the calling activity's
 * callbacks. Several checks read AppGlobals.appContext instead of the context passed in, so it
 * must be set before they are called.
 */
package app.icon;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.setup.LdpUtils;
import compat.ContextColors;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public abstract class PermissionUtils2 {

    /**
     * The request code for the call-screening role screen. Code 100 is shared by the overlay
     * settings screen and the runtime permission request, which report to different activity
     * callbacks.
     */
    private static final int REQUEST_DEFAULT_CALLER = 101;
    public static final int REQUEST_OPEN_SETTING = 100;

    /**
     * Below API 23 overlays need no grant, so true is returned. Any exception from
     * Settings.canDrawOverlays counts as not granted.
     */
    public static boolean canDrawOverlays(Context context) {
        boolean canDrawOverlays;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                canDrawOverlays = Settings.canDrawOverlays(context);
            } catch (Exception e) {
                e.printStackTrace();
                canDrawOverlays = false;
            }
            if (Build.VERSION.SDK_INT != 23) {
                return canDrawOverlays;
            }
            if (!canDrawOverlays) {
                // On Android 6.0 the overlay setting may be misreported, so check the app op as well
                try {
                    // Mode 0 is AppOpsManager.MODE_ALLOWED. If this check throws, the earlier
                    // false is returned.
                    return ((AppOpsManager) context.getSystemService("appops")).checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName()) == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            canDrawOverlays = true;
        }
        return canDrawOverlays;
    }

    /**
     * True only from API 23 on, and only when some activity resolves the battery-optimization
     * request intent for this package. Callers can use this to learn whether that screen exists
     * before opening it.
     */
    public static boolean canRequestIgnoreBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        int versionCode = AppUtils.appVersionCode;
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    /**
     * From Android 11 on this means the all-files access grant; before that, it means the
     * WRITE_EXTERNAL_STORAGE runtime permission.
     */
    public static boolean hasStorageAccess(Context context) {
        return DeviceUtils.isAtLeastAndroid11() ? Environment.isExternalStorageManager() : hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Records each permission in AppPrefs.store before the system dialog shows, so the record is
     * made whatever the user answers. The key is the permission's group name when the package
     * manager knows one. It falls back to the permission name when there is no group, when the
     * lookup fails, or when AppGlobals.appContext is null. Two permissions in one group write the
     * same key.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int i) {
        for (String group : permissions) {
            String str = AppPrefs.tag;
            Context appContext = AppGlobals.appContext;
            if (appContext != null) {
                PackageManager packageManager = appContext.getPackageManager();
                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(group, 0);
                    if (permissionInfo != null && !TextUtils.isEmpty(permissionInfo.group)) {
                        group = permissionInfo.group;
                    }
                } catch (Exception unused) {
                }
            }
            // Remember that this permission group has been requested
            AppPrefs.store.putBoolean(group, true);
        }
        // All permissions go in one request, and the result comes back to the activity under the
        // given code.
        ActivityCompat.requestPermissions(activity, permissions, i);
    }

    /**
     * Starts the call-screening role request with code 101 only on API 29 and later, and only when
     * the role is available and not yet held. Below API 29, isCallScreeningRoleHeld reports true,
     * so nothing is requested.
     */
    public static void requestDefaultCallerRole(Activity activity) {
        TmmsLogger2.debugMessage("grantDefaultCaller");
        if (!isCallScreeningRoleHeld()) {
            String str = "grantDefaultCaller not Android > Q, skip it";
            if (Build.VERSION.SDK_INT >= 29) {
                RoleManager roleManager = AppGlobals.appContext.getSystemService(RoleManager.class);
                if (roleManager.isRoleAvailable("android.app.role.CALL_SCREENING")) {
                    activity.startActivityForResult(roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING"), REQUEST_DEFAULT_CALLER);
                    str = "grantDefaultCaller startActivityForResult";
                } else {
                    str = "grantDefaultCaller ROLE_CALL_SCREENING not available, skip it";
                }
            }
            TmmsLogger2.debugMessage(str);
        }
    }

    /**
     * Reports true below API 29, where RoleManager is absent, so callers treat older devices as
     * granted. On 29 and later it asks RoleManager through AppGlobals.appContext.
     */
    public static boolean isCallScreeningRoleHeld() {
        String deviceTag = DeviceUtils.tag;
        boolean zIsHeld = true;
        if (Build.VERSION.SDK_INT >= 29) {
            zIsHeld = AppGlobals.appContext.getSystemService(RoleManager.class).isRoleHeld("android.app.role.CALL_SCREENING");
        }
        TmmsLogger2.debugMessage("checkDefaultCaller " + zIsHeld);
        return zIsHeld;
    }


    /** Whether the app holds the role its protection needs on Android 10+ (call screening). */
    public static boolean hasRequiredRole(Context context) {
        return isCallScreeningRoleHeld();
    }

    public static boolean isAccessibilityEnabled() {
        return TmA11yService.isAccessibilityEnabled(TmmsBaseApplication.instance);
    }

    /**
     * Opens the overlay permission screen for this package with result code 100. A missing
     * settings activity or any other failure is logged, and no screen opens.
     */
    public static void openOverlaySettings(PermissionTutorialActivity permissionTutorialActivity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + permissionTutorialActivity.getPackageName()));
            permissionTutorialActivity.startActivityForResult(intent, REQUEST_OPEN_SETTING);
        } catch (Exception e) {
            TmmsLogger2.errorMessage("go to setting exception: android.settings.action.MANAGE_OVERLAY_PERMISSION");
            e.printStackTrace();
        }
    }

    /**
     * All six checks always run before the result is combined. When AppUtils.isAndroidQOrLater is
     * true, overlay permission is left out of the result.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean zHasPermission = hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        boolean zHasStorageAccess = hasStorageAccess(context);
        boolean zHasPermission2 = hasPermission(context, "android.permission.CALL_PHONE");
        boolean zHasUsageStatsAccess = hasUsageStatsAccess(context);
        boolean zE = com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(context);
        boolean zCanDrawOverlays = canDrawOverlays(context);
        if (AppUtils.isAndroidQOrLater()) {
            return zHasPermission && zHasStorageAccess && zHasPermission2 && zHasUsageStatsAccess && zE;
        }
        return zHasPermission && zHasStorageAccess && zHasPermission2 && zHasUsageStatsAccess && zE && zCanDrawOverlays;
    }

    /**
     * Packages that AppUtils.isExempted accepts skip the app-op check. Otherwise the usage-stats
     * op for this app's uid must be mode 0, MODE_ALLOWED. Any other mode, including the default,
     * counts as not granted, and so does a failed package lookup.
     */
    public static boolean hasUsageStatsAccess(Context context) {
        if (AppUtils.isExempted(context.getApplicationContext())) {
            return true;
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
            return ((AppOpsManager) context.getApplicationContext().getSystemService("appops")).checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Below API 24, true is returned without asking the notification manager.
     */
    public static boolean isNotificationPolicyAccessGranted(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        return Build.VERSION.SDK_INT < 24 || notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * Call, storage and coarse location must all be granted. The && chain stops at the first one
     * that is missing.
     */
    public static boolean hasCallPermissions(Context context) {
        return hasPermission(context, "android.permission.CALL_PHONE") && hasStorageAccess(context) && hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String str) {
        return ContextColors.checkSelfPermission(context, str) == 0;
    }

    /**
     * Call and coarse location are always required. Overlay permission is required only when
     * AppUtils.isAndroidQOrLater is false, and storage access only below API 30. For example,
     * below API 30 with call, location and storage granted but no overlay, the result is true
     * exactly when isAndroidQOrLater is true.
     */
    public static boolean hasRequiredPermissions(Context context) {
        boolean zHasPermission = hasPermission(context, "android.permission.CALL_PHONE");
        boolean zHasPermission2 = hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        boolean zCanDrawOverlays = canDrawOverlays(context);
        if (Build.VERSION.SDK_INT >= 30) {
            return !(!zHasPermission || !zHasPermission2 || (!zCanDrawOverlays && !AppUtils.isAndroidQOrLater()));
        }
        return !(!zHasPermission || !hasStorageAccess(context) || !zHasPermission2 || (!zCanDrawOverlays && !AppUtils.isAndroidQOrLater()));
    }

    /**
     * Camera is required only when LdpUtils.hasPermission() is true, call and read-phone-state are
     * always required, and storage access is required only before Android 11.
     */
    public static boolean hasRequiredPhonePermissions(Context context) {
        boolean z2 = true;
        boolean hasPermission = !LdpUtils.hasPermission() || hasPermission(context, "android.permission.CAMERA");
        boolean z = hasPermission(context, "android.permission.CALL_PHONE") && hasPermission(context, "android.permission.READ_PHONE_STATE");
        boolean hasStorageAccess = hasStorageAccess(context);
        if (!DeviceUtils.isAtLeastAndroid11()) {
            if (hasPermission && z && hasStorageAccess) {
                z2 = true;
            } else {
                z2 = false;
            }
        } else {
            if (hasPermission == false || z == false) {

                z2 = false;
            }
        }
        return z2;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        // The setting holds the colon-separated, flattened component names of enabled listeners,
        // and the result is true when any of them belongs to this package. An empty or missing
        // setting gives false, and entries that don't parse are skipped.
        String string = android.provider.Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        for (String str : string.split(":")) {
            ComponentName componentNameUnflattenFromString = ComponentName.unflattenFromString(str);
            if (componentNameUnflattenFromString != null && TextUtils.equals(packageName, componentNameUnflattenFromString.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below API 23, or when there is no power manager, false is returned.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * This and the accessibility aliases below ignore their context and check the service against
     * TmmsBaseApplication.instance.
     */
    public static boolean hasAccessibilityPermission(Context context) {
        return isAccessibilityEnabled();
    }

    public static boolean isAccessibilityServiceOn() {
        return isAccessibilityEnabled();
    }

    /** The accessibility grant, the "special access" of the permission pages. */
    public static boolean isSpecialAccessGranted() {
        return isAccessibilityEnabled();
    }

    /** Whether the web guard demo can run: it reads the browser through accessibility. */
    public static boolean isGranted(Context context) {
        return isAccessibilityEnabled();
    }

    public static boolean hasUsageAccessPermission(Context context) {
        return hasUsageStatsAccess(context);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        return hasUsageStatsAccess(context);
    }

    /**
     * The extra grant the fraud and web checks need from Android 10 on: usage access, through which
     * the app learns which app is in front.
     */
    public static boolean hasPermissionsForApi(Context context) {
        // A null context gives false instead of throwing.
        return context != null && hasUsageStatsAccess(context);
    }

    /** The security scan of APK files on storage needs storage access. */
    public static boolean hasScanPermission(Context context) {
        return hasStorageAccess(context);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasStorageAccess(context);
    }

    public static boolean isOverlaysPermissionOk(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * Uses AppGlobals.appContext, so that context must be set first.
     */
    public static boolean hasRequiredPermissions() {
        return hasRequiredPermissions(AppGlobals.appContext);
    }

    /** The running-apps tuner reads app usage. */
    public static boolean hasSpecialAccess(Context context) {
        return hasUsageStatsAccess(context);
    }

    /** The tuner changes system settings, which needs the write-settings grant from Android 6 on. */
    public static boolean hasTunerAccess(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    /**
     * Things to fix checks permissions first when any of the ones it relies on is missing.
     */
    public static boolean isPermissionCheckNeeded(Context context) {
        // The inverse of hasAllPermissions, so when isAndroidQOrLater is true a missing overlay
        // permission alone does not make a check needed.
        return !hasAllPermissions(context);
    }

    /** Things to fix asks for sign-in when the user is not signed in to an account. */
    public static boolean isLoginNeeded(Context context) {
        return !app.sso.AppAuth.isSignedIn();
    }

    public static void requestCallScreeningRole(Activity activity) {
        requestDefaultCallerRole(activity);
    }

    /** Asks for the runtime permissions the app's protection relies on. */
    public static void requestRuntimePermissions(Activity activity) {
        // Unlike requestPermissions, this calls ActivityCompat directly, so nothing is recorded in
        // AppPrefs.store. The result arrives under code 100.
        ActivityCompat.requestPermissions(activity, new String[]{
                "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        }, REQUEST_OPEN_SETTING);
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Activity activity) {
        // A failure to start the settings screen is logged and otherwise ignored.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            TmmsLogger2.errorMessage("open app settings failed: " + e);
        }
    }
}

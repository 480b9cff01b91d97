package permissions;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.permissions2.IllustrationProvider;
import kotlin.Unit;

/**
 * The permission requests behind the pages of the permission flows: invoke(activity, requestCode)
 * asks for the page's runtime permissions or opens the settings screen where the user grants it.
 * The field names are those the flows use; each comment names the page that uses it.
 */
public final class PermissionPages implements IllustrationProvider {

    private static final int RUNTIME = 0;
    private static final int SETTINGS = 1;
    private static final int PACKAGE_SETTINGS = 2;
    private static final int CALL_SCREENING_ROLE = 3;

    /** p_fraud_buster_dcn: the SMS permissions the fraud buster reads messages with. */
    public static final PermissionPages combinedPermissions = runtime("android.permission.READ_SMS", "android.permission.RECEIVE_SMS");
    /** p_sms */
    public static final PermissionPages smsPermissions = runtime("android.permission.READ_SMS", "android.permission.RECEIVE_SMS");
    /** p_saga_dcn: the usage access the call-block notice relies on. */
    public static final PermissionPages usageAccessSettings = new PermissionPages(SETTINGS, Settings.ACTION_USAGE_ACCESS_SETTINGS);
    /** p_usage_access */
    public static final PermissionPages darkWebMonitor = new PermissionPages(SETTINGS, Settings.ACTION_USAGE_ACCESS_SETTINGS);
    /** p_location_exp */
    public static final PermissionPages notificationListener = runtime("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    /** p_location */
    public static final PermissionPages combinedPermissionsAlt = runtime("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    /** p_accessibility_exp */
    public static final PermissionPages accessibilitySettingsAlt = new PermissionPages(SETTINGS, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    /** p_accessibility */
    public static final PermissionPages accessibilitySettings = new PermissionPages(SETTINGS, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    /** p_run_in_background */
    public static final PermissionPages batteryOptimizationPage = new PermissionPages(PACKAGE_SETTINGS, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    /** p_default_caller_id: the call screening role. */
    public static final PermissionPages appSettingsPage = new PermissionPages(CALL_SCREENING_ROLE);
    /** p_call_log */
    public static final PermissionPages callLogPermission = runtime("android.permission.READ_CALL_LOG");
    /** p_contacts */
    public static final PermissionPages contactsPermission = runtime("android.permission.READ_CONTACTS");
    /** p_phone */
    public static final PermissionPages batteryOptimizationActivity = runtime("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
    /** p_notification_access */
    public static final PermissionPages phoneCallPermissions = new PermissionPages(SETTINGS, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    /** p_alert_window */
    public static final PermissionPages overlayPermission = new PermissionPages(PACKAGE_SETTINGS, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

    private final int kind;
    private final String action;
    private final String[] permissions;

    private PermissionPages(int kind, String action, String... permissions) {
        this.kind = kind;
        this.action = action;
        this.permissions = permissions;
    }

    private PermissionPages(int kind) {
        this(kind, null);
    }

    private static PermissionPages runtime(String... permissions) {
        return new PermissionPages(RUNTIME, null, permissions);
    }

    /**
     * Starts the request from the activity; the result comes back to the activity under
     * requestCode.
     */
    public void request(Activity activity, int requestCode) {
        switch (kind) {
            case RUNTIME:
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.requestPermissions(permissions, requestCode);
                }
                break;
            case SETTINGS:
                activity.startActivityForResult(new Intent(action), requestCode);
                break;
            case PACKAGE_SETTINGS:
                activity.startActivityForResult(new Intent(action, Uri.parse("package:" + activity.getPackageName())), requestCode);
                break;
            default:
                if (Build.VERSION.SDK_INT >= 29) {
                    RoleManager roleManager = activity.getSystemService(RoleManager.class);
                    if (roleManager != null) {
                        activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), requestCode);
                    }
                }
                break;
        }
    }

    @Override
    public Object invoke(Object activity, Object requestCode) {
        request((Activity) activity, requestCode instanceof Integer ? (Integer) requestCode : 0);
        return Unit.INSTANCE;
    }
}

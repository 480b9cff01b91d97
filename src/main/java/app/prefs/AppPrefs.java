/*
 * Static getters and setters over one MMKV store named "share_preference". Each binds a fixed key
 * and default, so callers never spell keys themselves. Several members are aliases: the extra MMKV
 * fields point at the same instance, and wrappers such as isNeverShowRate or saveSsoList forward
 * to another accessor, so each key lives in one place. Defaults differ by key: first launch and
 * tball display default to true, while most flags default to false. Writes go straight to the
 * store, and setLandeDorMessage also posts a StorageEvent on the default EventBus.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceUtil;

import landedor.StorageEvent;

import app.constants.SupportConfig;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import eventbus.EventBus;

import app.lifecycle.MemoryUtils;

public abstract class AppPrefs {
    /**
     * Assigned in the static block below. The field key, declared further down, is initialized
     * after that block in textual order, so it sees this value.
     */
    public static final String tag;
    
    /**
     * Every accessor in this class reads and writes this one store, opened when the class loads.
     */
    public static final MMKV sharedPrefs = MMKV.x("share_preference");
    /** The same store under the name some callers use. */
    public static final MMKV preferences = sharedPrefs;
    public static final MMKV prefs = sharedPrefs;
    public static final MMKV store = sharedPrefs;
    public static final MMKV mmkv = sharedPrefs;
    public static final MMKV kv = sharedPrefs;
    public static final MMKV editor = sharedPrefs;

    static {
        tag = SupportConfig.apiKey;
    }

    public static void markFirstTipClosed() {
        sharedPrefs.putBoolean("is_first_tip_closed", true);
    }

    public static void setFirstTipStep(int i) {
        sharedPrefs.putInt("first_tip_step", i);
    }

    /**
     * Reads a saved boolean, not the live permission state, defaulting to false. The key is the
     * permission group of WRITE_EXTERNAL_STORAGE. It falls back to the permission name when there
     * is no context, when the group is empty, or when the lookup throws.
     */
    public static boolean hasStoragePermission() {
        Context context = AppGlobals.appContext;
        String str2 = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PermissionInfo permissionInfo = packageManager.getPermissionInfo("android.permission.WRITE_EXTERNAL_STORAGE", 0);
                if (!(permissionInfo == null || TextUtils.isEmpty(permissionInfo.group))) {
                    str2 = permissionInfo.group;
                }
            } catch (Exception e) {
                // keep the permission name as the key
            }
        }
        return sharedPrefs.getBoolean(str2, false);
    }




    public static boolean isPwpPromotionDue() {
        // An unset timing defaults to Long.MAX_VALUE, which the clock never reaches, so the
        // promotion is not due until a time is saved; a saved 0 is always due.
        return System.currentTimeMillis() >= sharedPrefs.getLong("pwp_promotion_timing", Long.MAX_VALUE);
    }

    public static void setLocationEnabled(boolean z) {
        sharedPrefs.putBoolean("location_enabled", z);
    }

    public static int getFirstTipStep() {
        return sharedPrefs.getInt("first_tip_step", 0);
    }

    public static void setPreInstallSwitch(boolean z) {
        sharedPrefs.putBoolean("pre_install_switch_status", z);
    }

    /**
     * Kept as a string with default "3", not as an int.
     */
    public static String getSnoopCameraIncorrectAttempts() {
        return sharedPrefs.getString("snoop_camera_incorrect_attempts", "3");
    }

    public static boolean shouldNeverShowRate() {
        return sharedPrefs.getBoolean("never_show_rate_recommend", false);
    }

    public static void setTmmsEnterSysSetting(boolean z) {
        sharedPrefs.putBoolean("tmms_enter_sys_setting", z);
    }

    public static boolean isHelpImproveTmms() {
        return sharedPrefs.getBoolean("help_improve_tmms", false);
    }

    public static boolean isPreInstallSwitchOn() {
        return sharedPrefs.getBoolean("pre_install_switch_status", true);
    }

    /**
     * The account from NetworkJobManager, blanked when ServiceUtil reports a fake one, is only the
     * default for an unsaved address. It is still fetched and logged on every call.
     */
    public static String getSnoopCameraEmail(Activity activity) {
        String account = NetworkJobManager.getInstance(activity).getAccount();
        TmmsLogger2.debugMessage("Snoop Camera Email Address:" + account);
        if (ServiceUtil.isFakeAccount(account)) {
            account = "";
        }
        TmmsLogger2.debugMessage("Snoop Camera Email Account:" + account);
        return sharedPrefs.getString("snoop_camera_email_address", account);
    }

    public static String getMessage() {
        return sharedPrefs.getString("MESSAGE", null);
    }

    public static boolean isSnoopCameraEnabled() {
        return sharedPrefs.getBoolean("snoop_camera_switch_status", false);
    }

    public static String getUtmSource() {
        return sharedPrefs.getString("utm_source", "");
    }

    public static void markNotFirstUse() {
        sharedPrefs.putBoolean("is_first_use", false);
    }



    public static void setCredentialList(String str) {
        sharedPrefs.putString("credential_list", str);
    }

    public static boolean hasGrantedExternalStorage() {
        return sharedPrefs.getBoolean("has_grant_permission_for_external_storage", false);
    }

    public static void setExternalStorageUri(String str) {
        sharedPrefs.putString("external_storage_uri", str);
    }

    public static boolean isFirstLaunch() {
        return sharedPrefs.getBoolean("is_first_launch", true);
    }

    public static Boolean getCalmeRixExpiredFirstTime() {
        // Reads safe_install_expired_first_time with default true and boxes it into a Boolean.
        return Boolean.valueOf(sharedPrefs.getBoolean("safe_install_expired_first_time", true));
    }

    public static boolean shouldShowTball() {
        return sharedPrefs.getBoolean("show_tball", true);
    }

    public static boolean isTrackUpgrade() {
        return sharedPrefs.getBoolean("track_upgrade", false);
    }

    public static boolean isFingerprintUnlockEnabled() {
        return sharedPrefs.getBoolean("use_fingerprint_for_unlock", false);
    }

    public static boolean shouldReportWifiPwpPromotion() {
        return sharedPrefs.getBoolean("wifi_report_pwp_promotion", true);
    }

    /**
     * The store is written before the event is posted, so subscribers that read the value see the
     * new one.
     */
    public static void setLandeDorMessage(int i) {
        sharedPrefs.putInt("air_suppport_message", i);
        EventBus.getDefault().post(new StorageEvent());
    }

    public static void setAppManApkNum(int i) {
        sharedPrefs.putInt("app_man_apk_num", i);
    }

    public static void setExternalStoragePermissionGranted(boolean z) {
        sharedPrefs.putBoolean("has_grant_permission_for_external_storage", z);
    }

    /** The key that the saved password (PasswordEx) is encrypted with: the same one as {@link #tag}. */
    public static final String key = tag;

    public static MMKV getInstance() {
        return sharedPrefs;
    }

    public static boolean isNeverShowRate() {
        return shouldNeverShowRate();
    }

    public static boolean isExternalStoragePermissionGranted() {
        return hasGrantedExternalStorage();
    }

    public static boolean isHelpImproveEnabled() {
        return isHelpImproveTmms();
    }

    public static Boolean isCalmeRixFirstTime() {
        return getCalmeRixExpiredFirstTime();
    }

    public static String getIncorrectAttempts() {
        return getSnoopCameraIncorrectAttempts();
    }

    /** Whether a storage folder was picked (its tree uri is kept). */
    public static boolean hasStorageUri() {
        // Both an empty string and null count as no folder picked.
        String uri = sharedPrefs.getString("external_storage_uri", "");
        return uri != null && uri.length() > 0;
    }

    /** Whether a location provider (GPS or network) is on. */
    public static void setLocationProviderAvailable(boolean available) {
        setLocationEnabled(available);
    }

    /** Set while the user leaves the app for another one from it; cleared when the main screen resumes. */
    public static void setAppSwitchingFlag(boolean switching) {
        sharedPrefs.putBoolean("app_switching", switching);
    }

    /** Keeps the SSO credentials the server listed (JSON), for the SSO login page. */
    public static void saveSsoList(String credentials) {
        setCredentialList(credentials);
    }

    /**
     * Writes the same credential_list key as saveSsoList.
     */
    public static void saveCredentials(String credentials) {
        setCredentialList(credentials);
    }

    /** A new sign-in starts: the signed-in mark of the last one is cleared until it succeeds. */
    public static void prepareLogin() {
        sharedPrefs.putBoolean("sign_in", false);
    }

    /** The user rated the app: the rate prompt is not shown again. */
    public static void onRateDialogDone() {
        // Sets the same flag that shouldNeverShowRate and isNeverShowRate read.
        sharedPrefs.putBoolean("never_show_rate_recommend", true);
    }
}

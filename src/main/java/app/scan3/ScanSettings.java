package app.scan3;

import com.tencent.mmkv.MMKV;

import app.core2.AppUtils;
import session.AppSession;

/**
 * @扫描设置的直接存取
 */
public abstract class ScanSettings {
    /**
     * Persistent store for scan settings. Each getter supplies its own default when the key is
     * absent.
     */
    public static final MMKV settingsKv = MMKV.x("scan_kv_settings");
    /** The same store under the names other callers use. */
    public static final MMKV prefs = settingsKv;
    public static final MMKV mmkv = settingsKv;
    public static final MMKV kv = settingsKv;
    public static final MMKV INSTANCE = settingsKv;

    private static final String KEY_IS_SD_CARD_SCAN = "is_sd_card_scan";
    private static final String KEY_SD_CARD_SCAN_OPTION = "sd_card_scan_option";
    private static final String KEY_IS_REALTIME_SCAN = "is_realtime_scan";
    private static final String KEY_IS_APP_PRIVACY_SCAN = "is_app_privacy_scan";
    private static final String KEY_PROTECTION_LEVEL = "protection_level";

    private static final String KEY_IS_PUA_CLEANER_SCAN = "is_pua_cleaner_scan";
    private static final String KEY_IS_AUTO_UPDATE_NEEDS_WIFI = "is_auto_update_needs_wifi";
    private static final String KEY_IS_AUTO_SCAN_BY_VALID_UPDATE = "is_auto_scan_by_valid_update";
    private static final String KEY_AUTO_UPDATE_INTERVAL = "auto_update_interval";
    public static String cachedPath;
    public static boolean isUpdating;
    public static boolean isRunning;
    /** Whether a pattern update is running, as the update service last reported it. */
    public static boolean updating;

    public static boolean isSdCardScan() { return settingsKv.d(KEY_IS_SD_CARD_SCAN, false); }
    /**
     * Only a stored 1 returns 1. Any other value, including an absent key, returns 2.
     */
    public static int getSdCardScanOption() { return settingsKv.f(KEY_SD_CARD_SCAN_OPTION) != 1 ? 2 : 1; }
    public static boolean isRealtimeScan() { return settingsKv.d(KEY_IS_REALTIME_SCAN, true); }
    public static boolean isAppPrivacyScan() { return settingsKv.d(KEY_IS_APP_PRIVACY_SCAN, true); }
    /**
     * Only the levels 1, 2 and 3 can be returned. An absent or unknown value is treated as 2.
     */
    public static int getProtectionLevel() {
        int i = settingsKv.f(KEY_PROTECTION_LEVEL);
        // 1->1, 3->3, 其余->2
        int mapped = i == 1 ? 1 : i == 3 ? 3 : 2;
        return mapped;
    }

    /**
     * checkBridge runs before the read on every call.
     */
    public static boolean isPuaCleanerScan() { AppUtils.checkBridge(); return settingsKv.d(KEY_IS_PUA_CLEANER_SCAN, true); }
    public static boolean isAutoUpdateNeedsWifi() { return settingsKv.d(KEY_IS_AUTO_UPDATE_NEEDS_WIFI, false); }
    public static boolean isAutoScanByValidUpdate() { return settingsKv.d(KEY_IS_AUTO_SCAN_BY_VALID_UPDATE, true); }
    /**
     * The stored interval takes priority. Without one, the default is 86,400,000 ms (one day) when
     * the session kind is 0, and 604,800,000 ms (seven days) otherwise.
     */
    public static long getAutoUpdateInterval() {
        // 每天或每周
        boolean s = ((AppSession) ScanAgent.scanPolicy).kind == 0;
        return settingsKv.g(s ? 86400000L : 604800000L, KEY_AUTO_UPDATE_INTERVAL);
    }

    /** Stores the protection level (1 to 3). */
    public static void setProtectionLevel(int level) { settingsKv.o(level, KEY_PROTECTION_LEVEL); }

    public static void setSdCardScan(boolean enabled) { settingsKv.r(KEY_IS_SD_CARD_SCAN, enabled); }

    public static boolean isRealtimeScanEnabled() { return isRealtimeScan(); }

    /** The privacy risk level setting is the protection level. */
    public static int getPrivacyRiskLevel() { return getProtectionLevel(); }

    /**
     * Files on storage are scanned only when the SD card scan is on and the app may read storage.
     */
    public static boolean isScanPermitted() {
        android.content.Context context = app.core2.AppGlobals.appContext;
        return isSdCardScan() && context != null && app.icon.PermissionUtils2.hasStorageAccess(context);
    }

    /** Whether optional (recommended) items count toward the things-to-fix total. */
    public static boolean isOptionalEnabled() { return settingsKv.d("is_optional_enabled", true); }

    /** Whether items the user chose to ignore still count toward the things-to-fix total. */
    public static boolean isIgnoredCounted() { return settingsKv.d("is_ignored_counted", false); }
}

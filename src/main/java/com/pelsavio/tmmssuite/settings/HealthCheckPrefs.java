package com.pelsavio.tmmssuite.settings;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Settings of the device health check and the features it points to (anti-theft, pay guard,
 * uninstall protection, snoop camera, monthly report). Values live in the app's main settings
 * file ("share_preference"), under the keys the rest of the app reads them by; the things-to-fix
 * flags that later versions keep apart ("is_ldp_ignored" and the like) live in {@link #store}.
 *
 * Each health check item keeps an int state: bit 1 says the item was fixed from the result page,
 * bit 2 that the user chose to ignore it.
 */
public final class HealthCheckPrefs {

    /** The things-to-fix store: the "ignored" flags of the items the health check reports. */
    public static final MMKV store = MMKV.x("things_to_fix_data");

    private static final String STORE_ID = "share_preference";

    private static Context appContext;

    private HealthCheckPrefs() {
    }

    /** Binds the settings to the application, so that the store opens before first use. */
    public static void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            MMKV.initialize(appContext);
        }
    }

    private static MMKV prefs() {
        return MMKV.x(STORE_ID);
    }

    private static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static void putInt(String key, int value) {
        prefs().putInt(key, value);
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    // ---- states of the health check items (bit 1: fixed, bit 2: ignored)

    public static int getScreenLockState() {
        return getInt("health_check_lock_screen", 0);
    }

    public static void setScreenLockState(int state) {
        putInt("health_check_lock_screen", state);
    }

    public static int getUnknownSourceState() {
        return getInt("health_check_unknown_source", 0);
    }

    public static void setUnknownSourceState(int state) {
        putInt("health_check_unknown_source", state);
    }

    public static int getRootState() {
        return getInt("health_check_root", 0);
    }

    public static void setRootState(int state) {
        putInt("health_check_root", state);
    }

    public static int getUsbDebuggingState() {
        return getInt("health_check_usb_debugging", 0);
    }

    public static void setUsbDebuggingState(int state) {
        putInt("health_check_usb_debugging", state);
    }

    public static int getEncryptDataState() {
        return getInt("health_check_encrypt_data", 0);
    }

    public static void setEncryptDataState(int state) {
        putInt("health_check_encrypt_data", state);
    }

    public static int getMemoryState() {
        return getInt("health_check_optimize", 0);
    }

    public static void setMemoryState(int state) {
        putInt("health_check_optimize", state);
    }

    public static int getLdpState() {
        return getInt("health_check_ldp", 0);
    }

    public static void setLdpState(int state) {
        putInt("health_check_ldp", state);
    }

    public static int getParentalControlState() {
        return getInt("health_check_pc", 0);
    }

    public static void setParentalControlState(int state) {
        putInt("health_check_pc", state);
    }

    /** The check flags of the device scan page: the same states as the result page sets. */
    public static int getAppLockCheckFlags() {
        return getParentalControlState();
    }

    public static int getAntiTheftCheckFlags() {
        return getLdpState();
    }

    public static int getMemoryCheckFlags() {
        return getMemoryState();
    }

    public static int getOsCheckFlags() {
        return getScreenLockState();
    }

    public static int getUnknownSourceCheckFlags() {
        return getUnknownSourceState();
    }

    public static int getRootCheckFlags() {
        return getRootState();
    }

    public static int getUsbDebuggingCheckFlags() {
        return getUsbDebuggingState();
    }

    // ---- the scan itself

    public static boolean isScanCancelled() {
        return getBoolean("health_check_cancel", false);
    }

    public static void setSecurityScanStopped(boolean stopped) {
        putBoolean("security_scan_cancel", stopped);
    }

    public static void setDeviceScanStopped(boolean stopped) {
        putBoolean("health_check_cancel", stopped);
    }

    public static int getCheckIssueCount() {
        return getInt("health_check_issues", 0);
    }

    public static void setCheckedItemCount(int count) {
        putInt("health_check_checked_items", count);
    }

    public static void setRiskCount(int count) {
        putInt("health_check_risks", count);
    }

    public static int getThreatCount() {
        return getInt("health_check_threat_count", 0);
    }

    public static long getLastThreatTime() {
        return prefs().getLong("last_threat_scan_time", 0L);
    }

    public static int getScanAppCount() {
        return getInt("scan_app_total_count", 0);
    }

    public static boolean isScannedTipPending() {
        return getBoolean("health_check_first_tips", true);
    }

    public static void setScannedTipPending(boolean pending) {
        putBoolean("health_check_first_tips", pending);
    }

    public static void setSettingsOpened(boolean opened) {
        putBoolean("tmms_enter_sys_setting", opened);
    }

    public static void setNotificationSettingsOpened(boolean opened) {
        putBoolean("notification_settings", opened);
    }

    // ---- permissions

    public static void setPermissionGranted(boolean granted) {
        putBoolean("permission_granted", granted);
    }

    /** Whether the user answered "don't ask again" for this runtime permission. */
    public static boolean isPermissionBlocked(String permission) {
        return getBoolean("permission_blocked_" + permission, false);
    }

    // ---- anti-theft (lost device protection)

    public static boolean isAntiTheftEnabled() {
        return getBoolean("antitheft_enabled", false);
    }

    public static boolean isAntiTheftDismissed() {
        return store.decodeBool("is_ldp_ignored", false);
    }

    public static boolean isLdpEnabled() {
        return getBoolean("ldp_enabled", false);
    }

    public static boolean isLdpActivated() {
        return getBoolean("ldp_activated", false);
    }

    public static boolean isRemoteWipePopupShown() {
        return getBoolean("remote_wipe_popup_shown", false);
    }

    public static void setRemoteWipePopupShown(boolean shown) {
        putBoolean("remote_wipe_popup_shown", shown);
    }

    public static void setShowUninstallProtectionTip(boolean show) {
        putBoolean("show_uninstall_protection_tip", show);
    }

    public static void setUninstallProtectionOffAlert(boolean alert) {
        putBoolean("uninstall_protection_off_alert", alert);
    }

    public static void setUninstallProtectionOffNotice(boolean notice) {
        putBoolean("uninstall_protection_off_notice", notice);
    }

    // ---- snoop camera

    /** How many wrong unlock attempts take an intruder photo: "3" unless the user chose "5". */
    public static String getAttemptLimit() {
        return prefs().getString("snoop_camera_incorrect_attempts", "3");
    }

    public static void setAttemptLimit(String limit) {
        prefs().putString("snoop_camera_incorrect_attempts", limit);
    }

    public static void setRecoveryEmail(String email) {
        prefs().putString("snoop_camera_email_address", email);
    }

    // ---- help improve, tips, badges

    public static boolean isHelpImproveEnabled() {
        return getBoolean("help_improve_tmms", false);
    }

    public static void setHelpImproveEnabled(boolean enabled) {
        putBoolean("help_improve_tmms", enabled);
    }

    public static void setFirstTimeTipsShown() {
        putBoolean("first_time_tips_shown", true);
    }

    public static void setShowFeatureDemoBadge(boolean show) {
        putBoolean("show_feature_demo_badge", show);
    }

    // ---- pay guard

    /** The pay guard's prompt page shows until the user has passed it once. */
    public static boolean shouldShowEvriVoPrompt() {
        return getBoolean("first_use_pg", true);
    }

    public static int getEvriVoLaunchState() {
        return getInt("evrivo_launch_state", -1);
    }

    public static void setEvriVoLaunchState(int state) {
        putInt("evrivo_launch_state", state);
    }

    public static int getEvriVoRateStage() {
        return getInt("evrivo_rate_stage", 0);
    }

    public static void setEvriVoRateStage(int stage) {
        putInt("evrivo_rate_stage", stage);
    }

    /** Rated once the rate dialog recorded the user's rating (status 2). */
    public static boolean isRated() {
        return getInt("rate_show_status", 0) == 2;
    }

    public static boolean isPwpPromotionEnabled() {
        return getBoolean("wifi_report_pwp_promotion", true);
    }

    public static void setPwpPromotionEnabled(boolean enabled) {
        putBoolean("wifi_report_pwp_promotion", enabled);
    }

    // ---- monthly report

    /** The time of the next security report, or -1 when none is stored yet. */
    public static long getReportTime() {
        return prefs().getLong("security_report_time", -1L);
    }

    public static void setReportTime(long time) {
        prefs().putLong("security_report_time", time);
    }
}

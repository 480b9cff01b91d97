/*
 * Keeps telemetry flags and one timestamp in a single MMKV store, made once in the static
 * initializer under the id "telemetry_kv". Each setter and getter pair shares one key string.
 * Getters read through getBoolean or getLong with a default that applies while the key holds no
 * value. All accessors are static, and INSTANCE is the only instance.
 */
package com.pelsavio.tmmssuite.service.tc;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;

public final class TelemetryCollectionKV {
    public static final TelemetryCollectionKV INSTANCE = new TelemetryCollectionKV();
    /**
     * Shared by every accessor, and assigned only after RuntimeHelpers.g has been called with the
     * new store.
     */
    private static final MMKV mmkv;

    static {
        MMKV kv = MMKV.x("telemetry_kv");
        RuntimeHelpers.g(kv);
        mmkv = kv;
    }

    private TelemetryCollectionKV() {
    }

    public static final void setFirstTimeMainPageView(boolean firstTimeMainPageView) {
        mmkv.r("first_time_main_page_view", false);
    }

    /**
     * Defaults to true, so this reads true until a value is stored under the key.
     */
    public static final boolean getFirstTimeMainPageView() {
        return mmkv.getBoolean("first_time_main_page_view", true);
    }

    public static final void setFirstTimePermissionPageView(boolean firstTimePermissionPageView) {
        mmkv.r("first_time_permission_page_view", false);
    }

    public static final boolean getFirstTimePermissionPageView() {
        return mmkv.getBoolean("first_time_permission_page_view", true);
    }

    public static final void setFirstTimePermissionPageAllowNow(boolean firstTimePermissionPageAllowNow) {
        mmkv.r("first_time_permission_page_allow_now", true);
    }

    /**
     * Unlike the two first_time_*_view getters, this one and those below default to false.
     */
    public static final boolean getFirstTimePermissionPageAllowNow() {
        return mmkv.getBoolean("first_time_permission_page_allow_now", false);
    }

    public static final void setSkipFirstTimePermissionPage(boolean skipFirstTimePermissionPage) {
        mmkv.r("skip_first_time_permission_page", true);
    }

    public static final boolean getSkipFirstTimePermissionPage() {
        return mmkv.getBoolean("skip_first_time_permission_page", false);
    }

    /**
     * Uses the key web_guard_on_recorded, which the getter below reads too.
     */
    public static final void setDorleNorOnRecorded(boolean dorleNorOnRecorded) {
        mmkv.r("web_guard_on_recorded", true);
    }

    public static final boolean getDorleNorOnRecorded() {
        return mmkv.getBoolean("web_guard_on_recorded", false);
    }

    public static final void setSymeNixOnRecorded(boolean symeNixOnRecorded) {
        mmkv.r("fraud_buster_on_recorded", true);
    }

    public static final boolean getSymeNixOnRecorded() {
        return mmkv.getBoolean("fraud_buster_on_recorded", false);
    }

    public static final void setWifiCheckerOnRecorded(boolean wifiCheckerOnRecorded) {
        mmkv.r("wifi_checker_on_recorded", true);
    }

    public static final boolean getWifiCheckerOnRecorded() {
        return mmkv.getBoolean("wifi_checker_on_recorded", false);
    }

    public static final void setPreInstallScanOnRecorded(boolean preInstallScanOnRecorded) {
        mmkv.r("pre_install_scan_on_recorded", true);
    }

    public static final boolean getPreInstallScanOnRecorded() {
        return mmkv.getBoolean("pre_install_scan_on_recorded", false);
    }

    public static final void setLastTimeSessionStartRecorded(long time) {
        mmkv.p(time, "last_time_session_start_recorded");
    }

    /**
     * Returns -1 while no time has been stored.
     */
    public static final long getLastTimeSessionStartRecorded() {
        return mmkv.getLong("last_time_session_start_recorded", -1L);
    }
}

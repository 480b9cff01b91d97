/*
 * Keeps scan results in the MMKV store scan_kv_data: virus, cleaner PUA and per-level privacy risk
 * counters, the last scan time, auto-update flags and the optional issue count. It also gathers
 * answers from other sources: the pattern version from the loaded engine, unhandled detections
 * filtered by the gateway, and ignored-item flags from MitaRixCache. getTotalRiskCount ties the
 * counters to ScanSettings through the protection level and the privacy scan switch.
 */
package app.scan3;

import com.tencent.mmkv.MMKV;
import com.pelsavio.mars.marssdk.scan.ScanEngine;
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase;

import app.detected.CustomDao;
import app.detected.ReferralFlags;
import app.lock.gateway.AppLockGateway;
import app.scan.engine.MarsEngineManager;
import app.scan.entry.VirusEntry;
import app.shield.NetworkUtils;
import debugmenu.CompanionTag;
import mapping.GravityMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.NoWhenBranchMatchedException;

/**
 * @扫描相关存储，数量统计
 */
public abstract class ScanStats {
    /**
     * Every getter and setter in this class that uses a key reads or writes this store, and an
     * absent key falls back to the default given at the call.
     */
    public static final MMKV scanKv = MMKV.x("scan_kv_data");
    /** The same store under the names other callers use. */
    public static final MMKV kv = scanKv;
    public static final MMKV mmkv = scanKv;
    public static final MMKV store = scanKv;
    public static final AtomicInteger runningCount = new AtomicInteger(0);

    private static final String KEY_LATEST_SCAN_TIME = "latest_scan_time";
    private static final String KEY_IS_LAST_AUTO_UPDATE_FAILED_BY_NETWORK = "is_last_auto_update_failed_by_network";
    private static final String KEY_LAST_AUTO_UPDATE_RESULT = "last_auto_update_result";
    private static final String KEY_VIRUS_COUNT = "virus_count";
    private static final String KEY_CLEANER_PUA_COUNT = "cleaner_pua_count";
    private static final String KEY_HIGH_PRIVACY_RISK_COUNT = "high_privacy_risk_count";
    private static final String KEY_MEDIUM_PRIVACY_RISK_COUNT = "medium_privacy_risk_count";
    private static final String KEY_LOW_PRIVACY_RISK_COUNT = "low_privacy_risk_count";

    /**
     * Returns 0 whenever the privacy scan switch is off. Otherwise the protection level, mapped by
     * GravityMapper.mapLevel, picks the tiers summed: 0 adds high, medium and low, 1 adds high and
     * medium, and 2 only high. Any other mapped value throws. With counts 2, 3 and 4, the results
     * are 9, 5 and 2.
     */
    public static int getTotalRiskCount() {
        int level = ScanSettings.getProtectionLevel();
        if (!ScanSettings.isAppPrivacyScan()) return 0;
        switch (GravityMapper.mapLevel(level)) {
            case 0:
                return getHighPrivacyRiskCount() + getMediumPrivacyRiskCount() + getLowPrivacyRiskCount();
            case 1:
                return getHighPrivacyRiskCount() + getMediumPrivacyRiskCount();
            case 2:
                return getHighPrivacyRiskCount();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * 0 until a scan time has been stored.
     */
    public static long getLatestScanTime() { return scanKv.g(0L, KEY_LATEST_SCAN_TIME); }

    public static void setLastAutoUpdateFailedByNetwork(boolean z) { scanKv.r(KEY_IS_LAST_AUTO_UPDATE_FAILED_BY_NETWORK, z); }
    public static void setLastAutoUpdateResult(boolean z) { scanKv.r(KEY_LAST_AUTO_UPDATE_RESULT, z); }

    /**
     * Each counter reads 0 when never written; PackageClassifyTask raises them one at a time
     * through these getters and setters.
     */
    public static int getVirusCount() { return scanKv.e(0, KEY_VIRUS_COUNT); }
    public static int getCleanerPuaCount() { return scanKv.e(0, KEY_CLEANER_PUA_COUNT); }
    public static int getHighPrivacyRiskCount() { return scanKv.e(0, KEY_HIGH_PRIVACY_RISK_COUNT); }
    public static int getMediumPrivacyRiskCount() { return scanKv.e(0, KEY_MEDIUM_PRIVACY_RISK_COUNT); }
    public static int getLowPrivacyRiskCount() { return scanKv.e(0, KEY_LOW_PRIVACY_RISK_COUNT); }

    public static void setVirusCount(int i) { scanKv.o(i, KEY_VIRUS_COUNT); }
    public static void setCleanerPuaCount(int i) { scanKv.o(i, KEY_CLEANER_PUA_COUNT); }
    public static void setHighPrivacyRiskCount(int i) { scanKv.o(i, KEY_HIGH_PRIVACY_RISK_COUNT); }
    public static void setMediumPrivacyRiskCount(int i) { scanKv.o(i, KEY_MEDIUM_PRIVACY_RISK_COUNT); }
    public static void setLowPrivacyRiskCount(int i) { scanKv.o(i, KEY_LOW_PRIVACY_RISK_COUNT); }

    /**
     * Falls back to 1.100.00 when no engine is loaded or the engine reports no version.
     */
    public static String getPatternVersion() {
        ScanEngine engine = MarsEngineManager.engine;
        String patternVersion;
        if (engine != null) {
            patternVersion = engine.getPatternVersion();
        } else {
            patternVersion = null;
        }
        return patternVersion == null ? "1.100.00" : patternVersion;
    }

    /**
     * Collects detected entries that are still unhandled. An entry with scanFileType 2 is kept
     * when the gateway has no state for its package; every other type, 1 included, is kept when
     * the gateway has no entry for it. The result is a new list, empty when nothing qualifies.
     */
    public static ArrayList<VirusEntry> getUnhandledVirusList() {
        AppLockGateway gateway = NetworkUtils.getGateway();
        CompanionTag lock = ReferralFlags.Companion;
        CustomDao dao = ((VirusDataBase) VirusDataBase.dbLazy.getValue()).getDetectedDao();
        ReferralFlags repo;
        // Creates the shared ReferralFlags instance with the detected-entries DAO on first use,
        // under the Companion lock, so concurrent callers end up with the same instance.
        synchronized (lock) {
            if (ReferralFlags.instance == null) {
                synchronized (ReferralFlags.initLock) {
                    ReferralFlags.instance = new ReferralFlags(dao);
                }
            }
            repo = ReferralFlags.instance;
        }
        List<VirusEntry> detectedList = repo.getAll();
        ArrayList<VirusEntry> result = new ArrayList<>();
        for (VirusEntry item : detectedList) {
            int type = item.scanFileType;
            boolean shouldAdd;
            if (type != 1) {
                if (type == 2) {
                    shouldAdd = !gateway.hasState(item.pkgName);
                } else {
                    shouldAdd = !gateway.hasEntry(item.pkgName);
                }
            } else {
                shouldAdd = !gateway.hasEntry(item.pkgName);
            }
            if (shouldAdd) {
                result.add(item);
            }
        }
        return result;
    }

    /** A scheduled pattern update is waiting for the network to come back. */
    public static void setUpdatePending(boolean pending) { scanKv.r("is_update_pending", pending); }

    /**
     * False until setUpdatePending(true) has been called.
     */
    public static boolean isUpdatePending() { return scanKv.d("is_update_pending", false); }

    /** The scan history repository. */
    public static app.scanhistory.ScanHistoryRepository getHistoryRepository() {
        return NetworkUtils.getScanHistoryRepository();
    }

    /** Things-to-fix issues found by the last device check (system and security items). */
    public static int getIssueCount() {
        // Sums the two static issue counters in MemoryUtils, without reading this store.
        return app.lifecycle.MemoryUtils.systemIssues + app.lifecycle.MemoryUtils.securityIssues;
    }

    /** Recommended (optional) items of the last device check. */
    public static int getOptionalIssueCount() { return scanKv.e(0, "optional_issue_count"); }

    public static void setOptionalIssueCount(int count) { scanKv.o(count, "optional_issue_count"); }

    /**
     * Flags of the seven things-to-fix items that can be ignored, read from MitaRixCache rather
     * than this class's store.
     */
    private static final String[] IGNORE_KEYS = {
            "is_notification_permission_ignored", "is_lock_screen_ignored", "is_usb_debug_ignored",
            "is_unknown_source_ignored", "is_fraud_buster_ignored", "is_wifi_checker_ignored",
            "is_pay_guard_ignored"
    };

    /** Things-to-fix items the user chose to ignore. */
    public static int getIgnoredIssueCount() {
        // Each key set to true adds one and a missing key counts as false, so the result ranges
        // from 0 to 7.
        int count = 0;
        for (String key : IGNORE_KEYS) {
            if (mitarix.MitaRixCache.store.decodeBool(key, false)) {
                count++;
            }
        }
        return count;
    }

    /** Reads the package's detection again after its trust changed. */
    public static void classifyPackage(String packageName) {
        // Goes through ReferralFlags.getInstance, unlike getUnhandledVirusList, which builds the
        // instance itself under its locks.
        CustomDao dao = ((VirusDataBase) VirusDataBase.dbLazy.getValue()).getDetectedDao();
        ReferralFlags.getInstance(dao).refresh(packageName);
    }
}

/*
 * Imports scan settings and counters once, from three MMKV stores opened by name, into
 * ScanSettings.kv and ScanStats.kv, guarded by the "should_migrate" flag. For most values, the
 * "k_"-prefixed key in "tmms_scan_mmkv" is checked first, and the "share_preference" key is used
 * only when that check fails; when both fail, nothing is written. The "scan_preference" keys are
 * read on their own, except the SD-card switch, which sits between the other two stores. A
 * database migration task is launched on the IO dispatcher partway through and runs alongside the
 * remaining steps.
 */
package app.main

import app.core2.AppGlobals
import app.coroutine.AppScope
import text.StringFormatter
import app.scan3.ActiveTasks
import app.scan3.DbMigrationTask
import app.scan3.ScanSettings
import app.scan3.ScanStats
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.tracker.ViewFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun SettingsMigrator() {
    val settingsKv = ScanSettings.kv;
    val shouldMigrate = settingsKv.d("should_migrate", true);
    if (shouldMigrate) {
        // False is handed to "should_migrate" before any store is opened or read.
        settingsKv.r("should_migrate", false);
        val oldPrefs_tmms = MMKV.x("tmms_scan_mmkv");
        val oldPrefs = MMKV.x("share_preference");
        val appContext = AppGlobals.appContext;
        // Both imports run before any reads from "share_preference" or "scan_preference" below,
        // and each name is paired with the store opened for it.
        ViewFinder.importPreferences(appContext, "share_preference", oldPrefs);
        val oldPrefs_scan = MMKV.x("scan_preference");
        val appContext2 = AppGlobals.appContext;
        ViewFinder.importPreferences(appContext2, "scan_preference", oldPrefs_scan);
        // Levels 3, 2 and 1 each pass straight to setProtectionLevel. Any other number, such as 0
        // or 5, leaves the level untouched. Both branches pass 2 along with the key.
        val maxWorkers = oldPrefs_tmms.b("k_protect_level");
        if (!maxWorkers) {
            val timeoutHours = oldPrefs.getInt("scan_protect_level", 2);
            if (timeoutHours == 3) {
                AppConstants.scanConfig.setProtectionLevel(3);
            } else if (timeoutHours == 2) {
                AppConstants.scanConfig.setProtectionLevel(2);
            } else if (timeoutHours == 1) {
                AppConstants.scanConfig.setProtectionLevel(1);
            }
        } else {
            val timeoutHours = oldPrefs_tmms.e(2, "k_protect_level");
            if (timeoutHours == 3) {
                AppConstants.scanConfig.setProtectionLevel(3);
            } else if (timeoutHours == 2) {
                AppConstants.scanConfig.setProtectionLevel(2);
            } else if (timeoutHours == 1) {
                AppConstants.scanConfig.setProtectionLevel(1);
            }
        }
        // The same counter lands in "realtime_issues_count" whichever store supplies it, and 0 is
        // passed with the key in both reads.
        val maxLogSizeKb = oldPrefs_tmms.b("k_real_time_risks");
        if (!maxLogSizeKb) {
            val databaseBatchSize = oldPrefs.b("scan_real_time_risks");
            if (!databaseBatchSize) {
                // do nothing
            } else {
                val it_1 = oldPrefs.e(0, "scan_real_time_risks");
                ScanStats.kv.o(it_1, "realtime_issues_count");
            }
        } else {
            val it = oldPrefs_tmms.e(0, "k_real_time_risks");
            ScanStats.kv.o(it, "realtime_issues_count");
        }
        val databaseOpTimeoutSeconds = ActiveTasks.items;
        // The launch is not awaited, so DbMigrationTask may still be running on IO while later
        // keys are copied and after this function returns.
        AppScope.get()
            .launch(Dispatchers.IO) {
                DbMigrationTask();
            };
        // Feeds "latest_scanned_count" from "k_last_scanned_count", or else from
        // "last_privacy_scan_num" in share_preference.
        val databaseQueryTimeoutSeconds = oldPrefs_tmms.b("k_last_scanned_count");
        if (!databaseQueryTimeoutSeconds) {
            val databaseConnectionTimeoutSeconds = oldPrefs.b("last_privacy_scan_num");
            if (!databaseConnectionTimeoutSeconds) {
                // do nothing
            } else {
                val it_4 = oldPrefs.e(0, "last_privacy_scan_num");
                ScanStats.kv.o(it_4, "latest_scanned_count");
            }
        } else {
            val it_3 = oldPrefs_tmms.e(0, "k_last_scanned_count");
            ScanStats.kv.o(it_3, "latest_scanned_count");
        }
        // The scan time goes to "latest_scan_time" as a Long, with 0L passed along with each key.
        val databaseInitTimeoutSeconds = oldPrefs_tmms.b("k_last_scanned_time");
        if (!databaseInitTimeoutSeconds) {
            val databaseQueryRetryCount = oldPrefs.b("last_threat_scan_time");
            if (!databaseQueryRetryCount) {
                // do nothing
            } else {
                val it_6 = oldPrefs.g(0L, "last_threat_scan_time");
                ScanStats.kv.p(it_6, "latest_scan_time");
            }
        } else {
            val it_5 = oldPrefs_tmms.g(0L, "k_last_scanned_time");
            ScanStats.kv.p(it_5, "latest_scan_time");
        }
        // Uses three levels of precedence: "k_scan_sdcard" in tmms_scan_mmkv, then "sdcardSwitch"
        // in scan_preference, then "scan_sdcard" in share_preference. The first store whose check
        // passes supplies the flag for setSdCardScanEnabled.
        val database1 = oldPrefs_tmms.b("k_scan_sdcard");
        if (!database1) {
            val enableSdcardScanning = oldPrefs_scan.b("sdcardSwitch");
            if (!enableSdcardScanning) {
                val it_8 = oldPrefs.b("scan_sdcard");
                if (!it_8) {
                    // do nothing
                } else {
                    val it_9 = oldPrefs.d("scan_sdcard", false);
                    AppConstants.scanConfig.setSdCardScanEnabled(it_9);
                }
            } else {
                val it_8 = oldPrefs_scan.d("sdcardSwitch", false);
                AppConstants.scanConfig.setSdCardScanEnabled(it_8);
            }
        } else {
            val it_7 = oldPrefs_tmms.d("k_scan_sdcard", false);
            AppConstants.scanConfig.setSdCardScanEnabled(it_7);
        }
        val serverTimeoutSeconds = oldPrefs_tmms.b("k_update_fail_network_error");
        if (!serverTimeoutSeconds) {
            val minWorkers = oldPrefs.b("update_fail_network_error");
            if (!minWorkers) {
                // do nothing
            } else {
                val it_11 = oldPrefs.d("update_fail_network_error", false);
                ScanStats.setLastAutoUpdateFailedByNetwork(it_11);
            }
        } else {
            val it_10 = oldPrefs_tmms.d("k_update_fail_network_error", false);
            ScanStats.setLastAutoUpdateFailedByNetwork(it_10);
        }
        // The start date stays a string, and a null result becomes "0" before it is stored under
        // "last_auto_update_start_time".
        val maxLogDays = oldPrefs_tmms.b("k_schedule_start_date");
        if (!maxLogDays) {
            val encoder3 = oldPrefs.b("schedule_start_date");
            if (!encoder3) {
                // do nothing
            } else {
                val it_13 = oldPrefs.j("schedule_start_date", "0");
                val it_14 = it_13 ?: "0";
                ScanStats.kv.q("last_auto_update_start_time", it_14);
            }
        } else {
            val it_12 = oldPrefs_tmms.j("k_schedule_start_date", "0");
            val it_13 = it_12 ?: "0";
            ScanStats.kv.q("last_auto_update_start_time", it_13);
        }
        // The result is kept as text and turned into a Boolean by exact comparison. Only "true"
        // gives true, so "TRUE", "false" or a null result all give false.
        val productId5 = oldPrefs_tmms.b("k_last_schedule_update_result");
        if (!productId5) {
            val productId3 = oldPrefs.b("last_schedule_update_result");
            if (!productId3) {
                // do nothing
            } else {
                val it_16 = oldPrefs.j("last_schedule_update_result", "true");
                val it_17 = it_16 == "true";
                ScanStats.setLastAutoUpdateResult(it_17);
            }
        } else {
            val it_15 = oldPrefs_tmms.j("k_last_schedule_update_result", "true");
            val it_16 = it_15 == "true";
            ScanStats.setLastAutoUpdateResult(it_16);
        }
        // The key name changes here: "k_is_patterns_never_updated" or "pattern_never_updated"
        // feeds "is_update_never_executed", with true passed along with each key.
        val scanSource = oldPrefs_tmms.b("k_is_patterns_never_updated");
        if (!scanSource) {
            val productName = oldPrefs.b("pattern_never_updated");
            if (!productName) {
                // do nothing
            } else {
                val it_19 = oldPrefs.d("pattern_never_updated", true);
                ScanStats.kv.r("is_update_never_executed", it_19);
            }
        } else {
            val it_18 = oldPrefs_tmms.d("k_is_patterns_never_updated", true);
            ScanStats.kv.r("is_update_never_executed", it_18);
        }
        // From here on, each key comes only from scan_preference, with no fallback, and is copied
        // only when its check passes. Otherwise the current value in ScanSettings.kv stays.
        val maxLogCount = oldPrefs_scan.b("rtScan");
        if (maxLogCount) {
            val it_20 = oldPrefs_scan.d("rtScan", true);
            settingsKv.r("is_realtime_scan", it_20);
        }
        val batteryLevel = oldPrefs_scan.b("autoScan");
        if (batteryLevel) {
            val it_21 = oldPrefs_scan.d("autoScan", true);
            settingsKv.r("is_auto_scan_by_valid_update", it_21);
        }
        // A stored 1 stays 1, and any other number, such as 0 or 3, becomes 2. The result goes
        // through sdCardOptionValue before landing in "sd_card_scan_option".
        val productId = oldPrefs_scan.b("sdcardOption");
        if (productId) {
            var it_22 = oldPrefs_scan.e(2, "sdcardOption");
            if (it_22 == 1) {
                it_22 = 1;
            } else {
                it_22 = 2;
            }
            settingsKv.o(StringFormatter.sdCardOptionValue(it_22), "sd_card_scan_option");
        }
        val maxScanDays = oldPrefs_scan.b("wifiOnly");
        if (maxScanDays) {
            val it_23 = oldPrefs_scan.d("wifiOnly", false);
            settingsKv.r("is_auto_update_needs_wifi", it_23);
        }
        // Days are turned into milliseconds: 1 day gives 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms,
        // and 7 days gives 604,800,000 ms, both far above the 10,000 ms floor checked below. Zero
        // or negative day counts are skipped entirely.
        val passiveScanEnabled = oldPrefs_scan.b("updateInterval");
        if (passiveScanEnabled) {
            val interval_days = oldPrefs_scan.e(1, "updateInterval");
            if (interval_days > 0) {
                val it_24 = interval_days * 24 * 60 * 60 * 1000L;
                if (it_24 < 10000L) {
                    // This exception is not caught here, so it leaves SettingsMigrator and skips
                    // the "rtUpdate" copy.
                    throw IllegalArgumentException(
                        "autoUpdateInterval's value cannot less than 10,000, trying to set " + it_24
                    );
                }
                settingsKv.p(it_24, "auto_update_interval");
            }
        }
        val betaDebug = oldPrefs_scan.b("rtUpdate");
        if (betaDebug) {
            val it_25 = oldPrefs_scan.d("rtUpdate", true);
            settingsKv.r("is_auto_update", it_25);
        }
    }
}

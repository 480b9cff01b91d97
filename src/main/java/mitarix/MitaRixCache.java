/*
 * Keeps the things-to-fix check result in one MMKV store and counts the open concerns from it.
 * saveResult writes the result as marshalled Parcel bytes, and getCachedResult parses them back,
 * falling back to a fresh result when there are none or they fail to parse. countConcerns calls
 * getCachedResult again before each check, so every step decodes the stored bytes anew. The static
 * volatile flags hold scan state that other threads read and write.
 */
package mitarix;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.mitarix.data.MitaRixCheckResult;

import billing.LicenseUtils;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;

public class MitaRixCache {

    public static boolean checkPending;

    public static boolean refreshPending;

    public static boolean updatePending;

    /**
     * Volatile, as are the scan flags below, so a write on one thread is seen by reads on others
     * without a lock.
     */
    public static volatile boolean checking;

    public static final MMKV kvStore;
    /** The same store, under the name the device check uses. */
    public static final MMKV store;

    public static final EventBus sessionLock;

    /** The one instance, for callers that go through it. */
    public static final MitaRixCache INSTANCE = new MitaRixCache();

    /** State of the current things-to-fix scan, shared with the screens that show it. */
    public static volatile boolean scanInProgress;
    public static volatile boolean scanDone;
    public static volatile boolean scanCancelled;
    /** Set once the concerns count of the last scan has been brought up to date. */
    public static volatile boolean concernsUpdated;

    /**
     * saveResult and getCachedResult must use this same key, or reads fall back to a fresh default
     * result.
     */
    private static final String KEY_CHECK_RESULT = "last_check_result";

    static {
        MMKV mmkv = MMKV.x("things_to_fix_data");
        com.google.gson.internal.bind.RuntimeHelpers.g(mmkv);
        kvStore = mmkv;
        store = mmkv;
        sessionLock = new EventBus();
    }

    /**
     * Writes the flag to the store under should_last_scan_concerns_count_update only; the
     * concernsUpdated field is left unchanged.
     */
    public static final void setConcernsCountUpdated(boolean z) {
        kvStore.r("should_last_scan_concerns_count_update", z);
    }

    /**
     * Sums one for each check whose cached value marks an open issue. Most checks use the code 12,
     * and several are skipped when their is_..._ignored key is set. The base differs by licence:
     * licensed starts at one plus the scan permission check; unlicensed starts from the scan
     * statistics. For example, licensed, with root at 12, evriVo at 11 and no other issue, gives 1
     * + 0 + 1 = 2.
     */
    public static final int countConcerns() {
        int total;
        int lastIssue = 0;
        if (LicenseUtils.isLicensed(AppGlobals.appContext)) {
            MitaRixCheckResult result = getCachedResult();
            // the licensed count starts at one
            total = (result != null && result.scanPermission == 12 ? 1 : 0) + 1;
            result = getCachedResult();
            // Inverted test: pay guard counts unless evriVo is 11 or its ignored key is set, so a
            // null result counts it.
            total += (result != null && result.evriVo == 11) || kvStore.d("is_pay_guard_ignored", false) ? 0 : 1;
            result = getCachedResult();
            total += result != null && result.root == 12 ? 1 : 0;
            result = getCachedResult();
            // Wi-Fi checker and fraud buster count whenever the value differs from 10 or 21; a
            // null result falls back to exactly that value, so it adds nothing.
            total += (result != null ? result.wifiChecker : 10) != 10 && !kvStore.d("is_wifi_checker_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += (result != null ? result.symeNix : 21) != 21 && !kvStore.d("is_fraud_buster_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.lockScreen == 12 && !kvStore.d("is_lock_screen_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.unknownSource == 12 && !kvStore.d("is_unknown_source_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.realtimeScan == 12 ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.usbDebug == 12 && !kvStore.d("is_usb_debug_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.parentControl == 12 && !kvStore.d("is_parent_control_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.notificationPermission == 12 && !kvStore.d("is_notification_permission_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.systemTuner == 12 ? 1 : 0;
            result = getCachedResult();
            // Draw-over and battery permissions count on 11, not 12, and have no ignored key.
            total += result != null && result.drawOverPermission == 11 ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.ignoreBatteryPermission == 11 ? 1 : 0;
            result = getCachedResult();
            // dorleNor is held apart in lastIssue and added once after either branch.
            if (result != null && result.dorleNor == 12) {
                lastIssue = 1;
            }
        } else {
            // Scan statistics base: viruses, plus risks only with app privacy scan on, minus
            // cleaner PUAs when PUA cleaner scan is off. For example, 3 viruses, 2 risks with
            // privacy scan on, and 1 PUA with the cleaner off give 3 + 2 - 1 = 4.
            total = ScanStats.getVirusCount() + (ScanSettings.isAppPrivacyScan() ? ScanStats.getTotalRiskCount() : 0) - (ScanSettings.isPuaCleanerScan() ? 0 : ScanStats.getCleanerPuaCount());
            MitaRixCheckResult result = getCachedResult();
            total += result != null && result.scanPermission == 12 ? 1 : 0;
            result = getCachedResult();
            total += (result != null && result.evriVo == 11) || kvStore.d("is_pay_guard_ignored", false) ? 0 : 1;
            result = getCachedResult();
            total += result != null && result.root == 12 ? 1 : 0;
            result = getCachedResult();
            total += (result != null ? result.symeNix : 21) != 21 && !kvStore.d("is_fraud_buster_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += (result != null ? result.wifiChecker : 10) != 10 && !kvStore.d("is_wifi_checker_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.lockScreen == 12 && !kvStore.d("is_lock_screen_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.unknownSource == 12 && !kvStore.d("is_unknown_source_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.realtimeScan == 12 ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.usbDebug == 12 && !kvStore.d("is_usb_debug_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.parentControl == 12 && !kvStore.d("is_parent_control_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.notificationPermission == 12 && !kvStore.d("is_notification_permission_ignored", false) ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.systemTuner == 12 ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.drawOverPermission == 11 ? 1 : 0;
            result = getCachedResult();
            total += result != null && result.ignoreBatteryPermission == 11 ? 1 : 0;
            result = getCachedResult();
            if (result != null && result.dorleNor == 12) {
                lastIssue = 1;
            }
        }
        return total + lastIssue;
    }

    public static final MitaRixCheckResult getCachedResult() {
        // Null bytes mean nothing has been saved under the key yet.
        byte[] bytes = kvStore.decodeBytes(KEY_CHECK_RESULT);
        if (bytes == null) {
            return new MitaRixCheckResult();
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it must be reset
            // before createFromParcel reads.
            parcel.setDataPosition(0);
            return MitaRixCheckResult.CREATOR.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return new MitaRixCheckResult();
        } finally {
            // The pooled parcel is returned on every path, including the early return inside try.
            parcel.recycle();
        }
    }

    /** The last check result; the same as getCachedResult. */
    public static final MitaRixCheckResult getLatestResult() {
        return getCachedResult();
    }

    /** Keeps the check result whole in the store, for getCachedResult to read back. */
    public final void saveResult(MitaRixCheckResult result) {
        // Instance method, so callers reach it through INSTANCE; the parcel is recycled even if
        // writeToParcel throws.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            result.writeToParcel(parcel, 0);
            kvStore.encode(KEY_CHECK_RESULT, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /** Stores one things-to-fix option (a flag such as a banner being closed). */
    public static final void setOption(String key, boolean value) {
        // Writes into the same store that holds the check result and the ignored keys.
        kvStore.encode(key, value);
    }

}

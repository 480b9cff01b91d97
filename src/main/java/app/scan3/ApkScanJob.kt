/*
 * Updates scan counters for one scanned file from its stored result, then starts a popup for it.
 * Counting only happens when SD card scanning is on and either the scan option is 1 or the target
 * ends in "apk", ignoring case, so "/sdcard/a.APK" qualifies. The stored result is looked up by
 * the target path. The popup is launched on the IO dispatcher in the app scope and is not awaited.
 */
package app.scan3

import app.coroutine.AppScope
import app.shield.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun apkScanJob(target: String?) {
    val storeRepository = ApkResultStore
    val scanTarget = target

    if (ScanSettings.isSdCardScan() && (ScanSettings.getSdCardScanOption() == 1 || scanTarget?.endsWith("apk", true) == true)) {
        // A null or empty target skips the lookup, so with option 1 such a target counts nothing.
        val scanResult = if (scanTarget.isNullOrEmpty()) null else storeRepository.resultDao.query(scanTarget)

        // A risk level of -120 is counted as a virus
        if (scanResult != null && scanResult.riskLevel == -120) {
            ScanStats.setVirusCount(ScanStats.getVirusCount() + 1)
            val virusKey = scanResult.virusName
            if (virusKey != null && virusKey.contains("AndroidOS_FakeAdAlertCleaner", true)) {
                ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() + 1)
            }
        } else {
            // Levels 3, 2 and 1 map to high, medium and low privacy risk. A missing result or any
            // other level, such as 0, leaves all counters unchanged.
            val riskLevel = scanResult?.riskLevel
            if (riskLevel == 3) {
                ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() + 1)
            } else if (riskLevel == 2) {
                ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() + 1)
            } else if (riskLevel == 1) {
                ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() + 1)
            }
        }
    }

    if (!scanTarget.isNullOrEmpty()) {
        AppScope.scope().launch(Dispatchers.IO) {
            storeRepository.startPopup(scanTarget)
        }
    }
}

package app.scan3

import app.lock.gateway.PermissionAlertBinding
import app.scan.entry.VirusEntry
import app.shield.NetworkUtils

/**
 * Loads the scan's stored records for the result screens and changes the trusted list. Each call
 * reads the database where it runs (callers move it to IO) and hands the result to the callback.
 */
object ScanRecordStore {

    /** Every scan history row, newest first. */
    @JvmStatic
    fun loadScanHistory(callback: (List<*>) -> Unit) {
        callback(NetworkUtils.scanHistoryRepository.loadHistorySince(0L))
    }

    /** The detections that are neither trusted nor handled yet. */
    @JvmStatic
    fun runPreinstallCheck(callback: (List<VirusEntry>) -> Unit) {
        callback(ScanStats.getUnhandledVirusList())
    }

    /** The privacy entries at or above the risk level the protection level stands for (ThreatFilterTask). */
    @JvmStatic
    fun loadResultsForLevel(level: Int, callback: (List<*>) -> Unit) {
        callback(ThreatFilterTask(level, null).invokeSuspend(Unit) as List<*>)
    }

    /** The trusted (approved) apps and files. */
    @JvmStatic
    fun runCleanJob(callback: (List<*>) -> Unit) {
        callback(PermissionAlertBinding.getInstance().getAll())
    }

    @JvmStatic
    fun removeTrustedApp(packageName: String?) {
        if (!packageName.isNullOrEmpty()) {
            PermissionAlertBinding.getInstance().deleteByPackageName(packageName)
        }
    }

    @JvmStatic
    fun removeTrustedFile(filePath: String?) {
        if (!filePath.isNullOrEmpty()) {
            PermissionAlertBinding.getInstance().deleteByFileLocate(filePath)
        }
    }
}

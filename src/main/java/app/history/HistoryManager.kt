package app.history

import app.scan.entry.ScanRecord
import app.scanhistory.ScanHistoryRepository

/**
 * Looks up the scan history: findScanHistory gives the latest record scanned from the given file
 * (an APK's path or URL), or null when the file was never scanned or the history is not open yet.
 */
class HistoryManager private constructor() {

    fun findScanHistory(url: String): ScanRecord? {
        val repository = ScanHistoryRepository.instance ?: return null
        var latest: ScanRecord? = null
        for (item in repository.loadHistorySince(0L)) {
            val record = item as? ScanRecord ?: continue
            if (record.filePath == url && (latest == null || record.timestamp > latest.timestamp)) {
                latest = record
            }
        }
        return latest
    }

    companion object {
        @JvmField
        val instance: HistoryManager = HistoryManager()
    }
}

package app.history

import app.scan.entry.ScanRecord
import app.scanhistory.ScanHistoryRepository

/**
 * Looks up the scan history: findScanHistory gives the record with the given history id (the id
 * that ScanHistoryRepository.addHistory returned), or null when there is none or the history is
 * not open yet.
 */
class HistoryManager private constructor() {

    fun findScanHistory(url: String): ScanRecord? {
        val repository = ScanHistoryRepository.instance ?: return null
        var latest: ScanRecord? = null
        for (item in repository.loadHistorySince(0L)) {
            val record = item as? ScanRecord ?: continue
            // Callers pass the id that addHistory gave the record, not its file.
            if (record.id == url && (latest == null || record.timestamp > latest.timestamp)) {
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

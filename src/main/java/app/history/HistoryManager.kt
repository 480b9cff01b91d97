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
        // Callers pass the id that addHistory gave the record (a UUID), not its file.
        return repository.loadHistorySince(0L).firstOrNull { (it as? ScanRecord)?.id == url } as ScanRecord?
    }

    companion object {
        @JvmField
        val instance: HistoryManager = HistoryManager()
    }
}

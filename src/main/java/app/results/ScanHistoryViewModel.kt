/*
 * Exposes scan history to the UI in two ways. One is a Room LiveData that reruns its query
 * whenever the scan_history table changes; the other is a list that ScanRecordStore fills on the
 * IO dispatcher each time refresh() is called. Both are set up in init, so creating the view model
 * starts the first load.
 */
package app.results

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomSQLiteQuery
import app.background.MultiCallable
import app.coroutine.AppScope
import app.scan3.ScanRecordStore
import app.scan3.ScanSettings
import app.scan3.ScanStats
import risklevel.RiskLevelConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanHistoryViewModel : ViewModel() {

    val historyObserver: LiveData<*>
    val historyItems = MutableLiveData<List<*>>()

    init {
        val level = ScanSettings.getProtectionLevel()
        val repository = ScanStats.getHistoryRepository()
        val privacyScan = if (ScanSettings.isAppPrivacyScan()) 1L else 0L
        val dao = repository.dao
        // Rows are kept when they carry a virus name, or when privacy scan is on and the privacy
        // risk level reaches the threshold. Scan type 3 and purged rows are dropped, newest first.
        // With privacy scan off the first parameter binds 0, so only virus rows remain.
        val sql = "SELECT * from scan_history where ((? and MarsPrivacyRiskLevel >= ?) or VirusName <> '') and ScanType != ? and Purged = ? ORDER BY ScanTime DESC"
        val query = RoomSQLiteQuery.acquire(sql, 4)
        query.bindLong(1, privacyScan)
        query.bindLong(2, RiskLevelConverter.toThreshold(level).toLong())
        query.bindLong(3, 3L)
        query.bindLong(4, 0L)
        historyObserver = repository.roomDatabase.invalidationTracker.createLiveData(
            arrayOf("scan_history"),
            false,
            MultiCallable(6, dao, query)
        )
        refresh()
    }

    fun refresh() {
        // postValue is used because the callback is driven from the IO coroutine rather than the
        // main thread.
        val callback: (List<*>) -> Unit = { historyItems.postValue(it) }
        AppScope.get().launch(Dispatchers.IO) {
            ScanRecordStore.loadScanHistory(callback)
        }
    }
}

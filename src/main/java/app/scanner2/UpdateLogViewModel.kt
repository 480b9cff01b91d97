/*
 * Exposes the update log table as LiveData, newest entries first, and deletes single entries by
 * key on a background IO coroutine.
 */
package app.scanner2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.background.MultiCallable
import app.coroutine.AppScope
import app.scan3.ScanStats
import app.shield.NetworkUtils
import config.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateLogViewModel : ViewModel() {
    val updateLogs: LiveData<*>

    init {
        val settingsObserver = ScanStats.scanKv
        val repository = NetworkUtils.getUpdateLogManager().repository
        // Room's invalidation tracker runs the query again through MultiCallable whenever
        // TMUpdateLog changes, so updateLogs refreshes without a manual reload; false means the
        // query does not run in a transaction.
        val query = RoomSQLiteQuery.acquire("SELECT * from TMUpdateLog ORDER BY DateCreated DESC", 0)

        updateLogs = (repository.database as RoomDatabase).invalidationTracker.createLiveData(
            arrayOf("TMUpdateLog"), false, MultiCallable(7, repository, query)
        )
    }

    fun deleteLog(key: String?) {
        val logHandler = Constants.zero
        val contentDataStore = ScanStats.scanKv
        val updateLogManager = NetworkUtils.getUpdateLogManager()
        // Null or empty keys are ignored; the delete runs in AppScope rather than in this view
        // model's own scope.
        if (!key.isNullOrEmpty()) {
            AppScope.get().launch(Dispatchers.IO) {
                updateLogManager.deleteLog(key)
            }
        }
    }
}

/*
 * Loads scan results into two LiveData lists through two independent IO jobs, started from init
 * and again on each loadData() call. filteredResults gets the preinstall check entries, dropping
 * fake ad alert cleaner detections unless the PUA cleaner scan is on. allResults gets every result
 * for the current protection level.
 */
package app.results

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutine.AppScope
import app.scan.entry.VirusEntry
import app.scan3.ScanRecordStore
import app.scan3.ScanSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanViewModel : ViewModel() {

    val filteredResults = MutableLiveData<List<VirusEntry>>()
    val allResults = MutableLiveData<List<*>>()

    init {
        loadData()
    }

    fun loadData() {
        // Fake ad alert cleaner entries are only kept when that scan is enabled
        val appPrivacyCallback: (List<VirusEntry>) -> Unit = { contentEntity ->
            val list = ArrayList<VirusEntry>()
            contentEntity.forEach { item ->
                val virusName = item.virusInfo
                // Matching ignores case, so "androidos_fakeadalertcleaner.a" is dropped while the
                // cleaner scan is off; entries with no virus info are always kept.
                val isFakeAdCleaner = virusName != null && virusName.startsWith("AndroidOS_FakeAdAlertCleaner", ignoreCase = true)
                if (!isFakeAdCleaner || ScanSettings.isPuaCleanerScan()) {
                    list.add(item)
                }
            }
            filteredResults.postValue(list)
        }

        AppScope.get().launch(Dispatchers.IO) {
            ScanRecordStore.runPreinstallCheck(appPrivacyCallback)
        }

        // The protection level is read once on the calling thread, before the job starts.
        val level = ScanSettings.getProtectionLevel()
        val allCallback: (List<*>) -> Unit = { list ->
            allResults.postValue(list)
        }

        AppScope.get().launch(Dispatchers.IO) {
            ScanRecordStore.loadResultsForLevel(level, allCallback)
        }
    }
}

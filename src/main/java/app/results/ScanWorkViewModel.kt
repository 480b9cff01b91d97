/*
 * Runs ScanRecordStore's clean job on the IO dispatcher when created and on each loadWork() call,
 * posting the resulting list to workState.
 */
package app.results

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutine.AppScope
import app.scan3.ScanRecordStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanWorkViewModel : ViewModel() {

    val workState = MutableLiveData<List<*>>()

    init {
        loadWork()
    }

    fun loadWork() {
        val callback: (List<*>) -> Unit = { workState.postValue(it) }
        AppScope.get().launch(Dispatchers.IO) {
            ScanRecordStore.runCleanJob(callback)
        }
    }
}

/*
 * Shows scan history records in a base list screen, fed by a LiveData that is chosen by license
 * state. onCreate builds the view model and adapter first, so that observeData can attach an
 * observer with this activity as lifecycle owner. Each item callback hands its work to an AppScope
 * coroutine on Dispatchers.IO. A click deletes the record by id from the history repository, the
 * delete callback starts a CheckFlagsJob for the record's package, and loadData clears the whole
 * repository.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice

import app.callblock.listeners.ListItemAdapter
import android.os.Bundle
import androidx.core.app.OwnerCallbacks
import androidx.lifecycle.LiveData
import billing.LicenseUtils
import com.pelsavio.android.base.accessibility.AccessibilityActionHandler
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.uicomponent.BaseListActivity
import config.Constants
import config.Defaults
import app.coroutine.AppScope
import app.scan.entry.ScanRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.results.ScanHistoryViewModel
import app.scan3.ScanStats
import app.shield.NetworkUtils
import app.scan3.CheckFlagsJob

class ScanHistoryActivity : BaseListActivity<ScanRecord?>() {
    lateinit var viewModel: ScanHistoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ScanHistoryViewModel()

        val adapter = ListItemAdapter(this, this, R.layout.base_log_item, 4)

        setAddItemVisible(false)
        setAdapter(adapter)

        // Premium users, as judged by LicenseUtils.isPremium, observe historyItems and all others
        // observe historyObserver; observeData ignores the choice if it is null.
        val observer: LiveData<*>?
        if (LicenseUtils.isPremium(this)) {
            observer = viewModel.historyItems
        } else {
            observer = viewModel.historyObserver
        }
        observeData(observer)
    }

    override fun deleteItems(obj: Any?) {
        val item = obj as ScanRecord
        val packageName = item.pkgName
        // A record without a package name is skipped, since the job is keyed by package; a null
        // file path is passed on as an empty string.
        if (packageName == null) return

        val defaultValue = Defaults.VALUE
        val listener = AccessibilityActionHandler(3, this, item)
        val filePath = item.filePath
        val prefs = ScanStats.mmkv
        val adapter = NetworkUtils.appLockGateway
        // The job runs off the main thread, and its result goes to the AccessibilityActionHandler
        // built above for this activity and record.
        AppScope.scope().launch(Dispatchers.IO) { CheckFlagsJob(adapter, packageName, filePath ?: "") { listener.invoke(it) }.run() }
    }

    override fun loadData() {
        val filter = Constants.zero
        val prefs = ScanStats.mmkv

        val historyRepository = NetworkUtils.historyRepository()
        AppScope.scope().launch(Dispatchers.IO) {
            historyRepository.deleteAll()
        }
    }

    override fun onItemClicked(obj: Any?) {
        val item = obj as ScanRecord
        val id = item.id

        val filter = Constants.zero
        val prefs = ScanStats.mmkv
        val historyRepository = NetworkUtils.historyRepository()
        AppScope.scope().launch(Dispatchers.IO) {
            historyRepository.delete(id)
        }
    }

    public override fun onDeleteAll() {}

    override fun initViews() {
        supportActionBar!!.setTitle(R.string.scan_summary_title)
    }

    fun observeData(data: LiveData<*>?) {
        if (data == null) return
        // The source is stored in the inherited liveData field and then observed only while this
        // activity's lifecycle is active; the observer is dropped when the activity is destroyed.
        this.liveData = data
        data.observe(this, OwnerCallbacks(this, 28))
    }
    companion object {
        const val DEFAULT_FLAG = 0
    }
}

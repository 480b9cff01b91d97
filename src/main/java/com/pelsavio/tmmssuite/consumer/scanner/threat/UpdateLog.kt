/*
 * Shows update log entries from UpdateLogViewModel.updateLogs in a base list screen. loadData asks
 * the update log manager to load logs in an IO coroutine, and a click deletes the entry by id
 * through the view model. The delete callback builds an intent for LogDetail carrying the
 * category, a readable update type, the result, the formatted time and the entry id.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat

import app.callblock.listeners.ListItemAdapter
import android.content.Intent
import android.os.Bundle
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.uicomponent.BaseListActivity
import config.Constants
import app.coroutine.AppScope
import app.scan.entry.TimedEntry
import app.lifecycle.MemoryUtils
import app.icon.AppUtils
import java.sql.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core2.AppLogger
import app.scan3.ScanStats
import app.scanner2.UpdateLogViewModel
import app.shield.NetworkUtils

class UpdateLog : BaseListActivity<TimedEntry?>() {
    lateinit var adapter2: ListItemAdapter
    lateinit var viewModel: UpdateLogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = UpdateLogViewModel()
        adapter2 = ListItemAdapter(this, this, R.layout.base_log_item, 6)

        setAddItemVisible(false)
        setAdapter(adapter2)
        observe(viewModel.updateLogs)
    }

    override fun loadData() {
        val filter = Constants.zero
        val prefs = ScanStats.mmkv
        val manager = NetworkUtils.updateLogManager()
        AppScope.scope().launch(Dispatchers.IO) { manager.loadUpdateLogs() }
    }

    override fun onItemClicked(obj: Any?) {
        val item = obj as TimedEntry?
        viewModel.deleteLog(item!!.id)
    }

    override fun deleteItems(obj: Any?) {
        val item = obj as TimedEntry?

        val intent = Intent()
        intent.putExtra("logcategory", "updatelog")

        val resid: Int
        val type = item!!.type
        val flag = AppUtils.flag
        // Type 1 maps to the scheduled update string and 2 to the manual one. Every other value,
        // including 0, falls to the server-driven string.
        if (type == 1) {
            resid = R.string.secheduletimeupdate
        } else if (type == 2) {
            resid = R.string.manualupdate
        } else {
            resid = R.string.serverdriveupdate
        }
        val logType = getText(resid)
        // getText returns a CharSequence, which is cast to String? so that the extra is stored as
        // a string.
        intent.putExtra("logtype", logType as String?)

        intent.putExtra("logresult", item.pkgName)

        val timestamp = item.timestamp
        // The epoch-millisecond timestamp is wrapped in a java.sql.Date, a subclass of
        // java.util.Date, and formatted with this activity as context.
        val date: Date = Date(timestamp)
        val strDate = MemoryUtils.formatTime(this, date)
        intent.putExtra("logtime", strDate)

        intent.putExtra("logindex", item.id) // log id

        intent.setClass(getApplicationContext(), LogDetail::class.java)
        startActivity(intent)
        // The type and raw timestamp are logged only after the detail screen has been started.
        AppLogger.debugTagged(TAG, "update log info:" + item.type + ";" + timestamp)
    }

    public override fun onDeleteAll() {}

    override fun initViews() {
        supportActionBar!!.setTitle(R.string.updatelog_title)
    }
    companion object {
        @JvmField
        val TAG: String? = AppScope.tagOf(UpdateLog::class.java)
    }
}

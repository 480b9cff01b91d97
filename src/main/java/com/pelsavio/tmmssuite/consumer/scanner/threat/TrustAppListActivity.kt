/*
 * Lists trusted apps and lets the user act on each entry. onCreate creates the view model, hides
 * the add item and menu, and observes workState. onResume and loadData both call loadWork, so the
 * list reloads whenever the screen comes back. A click classifies the package on an IO coroutine
 * and removes it from the trusted set through TrustedApps.untrustPackage. The delete callback
 * instead opens ScanDetailActivity with the item's fields as extras.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat

import app.callblock.listeners.ListItemAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.storage.db.ThreatClassifier
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.uicomponent.BaseListActivity
import config.Constants
import app.coroutine.AppScope
import app.scan.entry.TrustAppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core2.AppLogger
import app.results.ScanWorkViewModel
import app.scan3.ScanStats
import app.shield.NetworkUtils
import trust.TrustedApps

class TrustAppListActivity : BaseListActivity<TrustAppItem?>() {
    lateinit var viewModel: ScanWorkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debugTagged("BaseListActivity", "onCreate()")
        super.onCreate(savedInstanceState)
        viewModel = ScanWorkViewModel()

        val adapter = ListItemAdapter(this, this, R.layout.base_log_item, 5)

        setAddItemVisible(false)
        showMenu = false
        setAdapter(adapter)
        observe(viewModel.workState)
    }

    override fun onResume() {
        super.onResume()
        // viewModel is lateinit, and reading it before it is assigned would throw
        // UninitializedPropertyAccessException.
        if (::viewModel.isInitialized) {
            viewModel.loadWork()
        }
    }

    override fun initViews() {
        supportActionBar!!.setTitle(R.string.risks_trusted_app)
    }

    override fun loadData() {
        val filter = Constants.zero
        val prefs = ScanStats.mmkv

        val lockGateway = NetworkUtils.appLockGateway
        AppScope.scope().launch(Dispatchers.IO) {
            // Here loadWork runs in an IO coroutine, whereas onResume calls it on the main thread.
            viewModel.loadWork()
        }
    }

    override fun onItemClicked(obj: Any?) {
        val item = obj as TrustAppItem?
        val pkgName = item!!.pkgName
        val filter = Constants.zero
        val prefs = ScanStats.mmkv

        // Classification is launched asynchronously while untrustPackage runs at once on the
        // calling thread, so the two steps have no fixed order.
        AppScope.scope().launch(Dispatchers.IO) { ScanStats.classifyPackage(pkgName) }

        try {
            TrustedApps.untrustPackage(pkgName)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun deleteItems(obj: Any?) {
        val item = obj as TrustAppItem?

        val intent = Intent()
        intent.setClass(this, ScanDetailActivity::class.java)
        intent.putExtra("KEY_PACKAGE_NAME", item!!.pkgName)
        intent.putExtra("KEY_APP_NAME", item.appName)
        val leakBits = item.leakBits
        intent.putExtra("KEY_LEAK_BITS", leakBits)
        intent.putExtra("KEY_BEHAVIOR_BITS", item.behaviorBits)
        intent.putExtra("KEY_FILE_PATH", item.filePath)
        intent.putExtra("KEY_TYPE", item.fileType)

        val virusName = item.virusName
        val virusType: String?
        if (ThreatClassifier.isPua(virusName)) {
            virusType = "PUA"
        } else if (!TextUtils.isEmpty(leakBits)) {
            virusType = "Privacy"
        } else {
            virusType = null
        }
        intent.putExtra("KEY_VIRUS_TYPE", virusType)
        intent.putExtra("KEY_FROM_APPROVE_LIST", true)

        // For PUA items the virus name is added, and the behaviour bits are written again under
        // the same key with the same value.
        if ("PUA" == virusType) {
            intent.putExtra("KEY_VIRUS_NAME", virusName)
            intent.putExtra("KEY_BEHAVIOR_BITS", item.behaviorBits)
        }

        intent.putExtra("KEY_NEW_ADD_LEAK_BITS", item.newAddLeakBits)
        intent.putExtra("KEY_NEW_ADD_LEAK_LEVEL", item.newAddLeakLevel)
        startActivity(intent)
    }

    public override fun onDeleteAll() {}
    companion object {
        const val DEFAULT_FLAG = 0
    }
}

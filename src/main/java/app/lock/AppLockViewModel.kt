/*
 * Keeps the app-lock screen's list of app entries and the count of locked ones, and publishes both
 * through AnyThreadLiveData. The init block takes sortOrder from the stored "app_lock_list_sort"
 * value, publishes the list and count, and registers a receiver for package added and removed
 * broadcasts. cleanUp later removes the listener and unregisters that receiver. addPackage builds
 * one entry map per package, setAppChecked changes one entry's state and updates the count, prefs
 * and lock manager, and sortApps reorders the list in place. Changes to appList and checkedCount
 * are made while holding the appList lock.
 */
package app.lock

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.BaseViewModel
import androidx.lifecycle.AnyThreadLiveData
import com.pelsavio.tmmssuite.tracker.ViewFinder
import app.core2.AppGlobals
import app.core2.AppUtils2
import app.coroutine.ActivateEvent
import app.applock3.AppLockManager
import app.applock2.AppLockCallbacks
import app.applock2.AppLockPrefs
import sorting.AppComparator
import app.applock.AppLockStorage

internal class AppLockViewModel : BaseViewModel() {
    val homePackage: String?
    val packageReceiver: PackageChangeReceiver?

    val appList: ArrayList<MutableMap<String, Any?>> = ArrayList<MutableMap<String, Any?>>()
    /**
     * init sets this to appList itself; later updates publish its current value again rather than
     * a new list.
     */
    val appListLiveData: AnyThreadLiveData<MutableList<MutableMap<String, Any?>>> =
        AnyThreadLiveData<MutableList<MutableMap<String, Any?>>>()
    val checkedCountLiveData: AnyThreadLiveData<Int> = AnyThreadLiveData<Int>()

    var checkedCount: Int = 0
    /**
     * Passed to AppComparator; setAppChecked re-sorts after a change only when it is 0.
     */
    @JvmField var sortOrder: Int = 1

    /**
     * Readers cast this to AppLockFragment, so only such a fragment should be stored here.
     */
    @JvmField var boundView: AppLockView? = null
    var listener: TargetHolder? = null

    init {
        homePackage = AppUtils2.getHomePackageName(AppGlobals.appContext)
        val storage = AppLockStorage.store
        val savedOrder = storage.e(0, "app_lock_list_sort")
        storage.o(savedOrder, "app_lock_list_sort")
        sortOrder = savedOrder
        appListLiveData.setOrPost(appList)
        checkedCountLiveData.setOrPost(checkedCount)

        packageReceiver = PackageChangeReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addDataScheme("package")
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // The receiver is only registered when the app context exists; cleanUp() unregisters it in the
        // same way.
        AppGlobals.appContext?.let{ it.registerReceiver(packageReceiver, intentFilter) }
    }

    override fun cleanUp() {
        AppLockCallbacks.removeAppLockChangeListener(listener)
        AppGlobals.appContext?.let{ it.unregisterReceiver(packageReceiver) }

        super.cleanUp()
    }

   @Synchronized
    fun addPackage(packageInfo: PackageInfo?, pm: PackageManager, sort: Boolean) {
        // A null PackageInfo adds nothing and leaves the count unchanged.
        if (packageInfo == null) return
        val item: MutableMap<String, Any?> = HashMap<String, Any?>()

        item["icon"] = packageInfo.applicationInfo.loadIcon(pm)
        item["app_name"] = packageInfo.applicationInfo.loadLabel(pm)
        item["package_name"] = packageInfo.packageName
        val isAppLocked = AppLockPrefs.store2.b(packageInfo.applicationInfo.packageName)
        // 1: locked, 2: not locked
        item["app_check_state"] =
            if (isAppLocked) 1 else 2

        // The add, the count update and the optional sort happen under one appList lock, so a
        // concurrent sortApps or setAppChecked cannot interleave with them.
        synchronized(appList) {
            appList.add(item)
            if (item["app_check_state"] as Int == 1) {
                checkedCount++
            }
            // loadInstalledApps passes false for every package and sorts once after the whole list
            // is built.
            if (sort) {
                sortApps(sortOrder)
            }
        }
    }

    /**
     * isChecked 1 locks the package and any other value unlocks it; item is only used when
     * locking.
     */
    fun setAppChecked(
        packageName: String,
        isChecked: Int,
        item: MutableMap<String, Any?>?,
        showTipDialog: Boolean
    ) {
        // Only the first entry with that package name is updated; the loop holds the appList
        // lock.
        synchronized(appList) {
            val iterator = appList.iterator()
            while (iterator.hasNext()) {
                val appItem = iterator.next()
                val appPackageName = appItem["package_name"] as String
                if (appPackageName == packageName) {
                    appItem["app_check_state"] = isChecked
                    break
                }
            }
        }
        // The list is published again even when no entry matched packageName.
        appListLiveData.setOrPost(appListLiveData.current())

        if (isChecked == 1) {
            // Only when showTipDialog is set and nothing was locked yet is this first lock
            // tracked, and only if the fragment's switcher is on; a null boundView counts as off.
            if (showTipDialog && checkedCount == 0) {
                val boundView = boundView
                val isSwitcherOn = boundView?.let { ((it as AppLockFragment).binding.switcher as com.pelsavio.tmmssuite.consumer.uicomponent.Switcher).checked } ?: false
                if (isSwitcherOn) {
                    ViewFinder.trackAppLockEnabled(true)
                }
            }

            // The count changes under the appList lock but is published after the lock is
            // released.
            synchronized(appList) { checkedCount++ }
            checkedCountLiveData.setOrPost(checkedCount)

            if (item != null) {
                ViewFinder.initAppLockState(item as Map<String?, Any?>)
            }

            AppLockPrefs.store2.o(0, packageName)
        } else {
            synchronized(appList) { checkedCount-- }
            
            checkedCountLiveData.setOrPost(checkedCount)

            // Unlocking also calls AppLockManager.removeState for the package before the prefs are
            // updated.
            AppLockManager.removeState(packageName)

            AppLockPrefs.store2.y(packageName)
        }

        // Under any other order the list keeps its positions after a state change.
        if (sortOrder == 0) {
            sortApps(sortOrder)
        }

        // sync jp state
        if (packageName == "com.pelsavio.tmmssuite.oemnttw.jp") {
            AppLockManager.syncJpState()
        }
    }

    /**
     * Sorting and publishing happen inside the same lock, so observers are notified only after the
     * new order is complete.
     */
    fun sortApps(order: Int) {
        synchronized(appList) {
            appList.sortWith(AppComparator(order))
            appListLiveData.setOrPost(appListLiveData.current())
        }
    }
}

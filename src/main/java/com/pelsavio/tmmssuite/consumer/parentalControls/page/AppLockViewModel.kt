/*
 * Keeps the list of lockable installed apps for the app lock page in step with the lock store,
 * AppLockHelper and LiveData observers. initialize builds the list on an IO coroutine, then on the
 * main thread sorts it, publishes the checked count and makes sure Settings is checked. State
 * changes from the registered lock callback and from internal calls all pass through
 * updateAppState, which changes the entry, the count, the helper and the store together. A package
 * broadcast receiver is registered at construction and released in onCleared, and it adds or drops
 * entries as apps are installed or removed.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.BaseFragment
import com.pelsavio.tmmssuite.applock.AppLockCallbacks
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity
import common.AppContext
import app.icon.AppUtils
import core.PackageUtils
import device.DeviceUtil
import device.PermissionUtils
import identity.SelfPackageNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locker.AppLockCallback
import locker.AppLockHelper
import locker.AppLockStore
import mode.ModeUtils
import ui.UiUtils

class AppLockViewModel : ViewModel() {
    /**
     * Set through setListener; every call site checks it for null before use.
     */
    interface AppLockListener {
        /** True when the Settings lock switch should be considered enabled. */
        fun isSettingsLockEnabled(): Boolean

        /** Called after the initial app list load finished. */
        fun onInitialized()

        /**
         * Called with the Settings entry info when Settings reports a state other than checked.
         */
        fun onSettingsInfoChanged(info: Map<String, Any>)
    }

    /**
     * The sort mode refreshApps is given from updateAppState and initialize; when it is
     * MODE_CHECKED_FIRST, every state change re-sorts the list.
     */
    private var mode = MODE_BY_NAME
    private var listener: AppLockListener? = null
    private var settingsCallback: AppLockCallback? = null
    /**
     * Each entry maps icon, app_name, package_name and app_check_state (1 checked, 2 unchecked);
     * several mutators lock on this list object.
     */
    private val appList = arrayListOf<HashMap<String, Any>>()

    // Variable for allowed apps to lock
    val appsLiveData = MutableLiveData<ArrayList<HashMap<String, Any>>>()

    /**
     * Counts entries in state 1; addAppEntry raises it for apps already in the store, and
     * updateAppState moves it by one per change.
     */
    private var checkedCount = 0

    // Count of selected apps (user selected app)
    val checkedCountLiveData = MutableLiveData<Int>()
    private val selfPackageName: String = SelfPackageNames.get(AppContext.get())
    private val packageReceiver: BroadcastReceiver

    init {
        setMode(ModeUtils.currentMode())
        // The LiveData holds appList itself, so later in-place changes reach observers whenever
        // they are notified.
        appsLiveData.setValue(appList)
        checkedCountLiveData.setValue(checkedCount)
        // Registered here, so the receiver lives as long as this ViewModel and is released in
        // onCleared.
        packageReceiver = registerPackageReceiver()
    }

    /**
     * Only the first entry with a matching name gets the new state. State 1 counts up, tells
     * AppLockHelper and stores the package with value 0. Any other state, including 0 from
     * removeApp, counts down and drops the package from the helper and the store.
     */
    private fun updateAppState(pkgName: String?, state: Int, info: Map<String, Any>?, schedule: Boolean) {
        for (app in appList) {
            if ((app["package_name"] as String) == pkgName) {
                app["app_check_state"] = state
                break
            }
        }
        UiUtils.notifyChanged(appsLiveData)
        if (state == 1) {
            // For example, with checkedCount 0, schedule true and the listener reporting the
            // Settings lock on, checking one app calls lockApps before the count becomes 1; later
            // checks skip this.
            if (schedule && checkedCount == 0) {
                val l = listener
                if (l != null && l.isSettingsLockEnabled()) {
                    AppLockHelper.lockApps()
                }
            }
            checkedCount++
            checkedCountLiveData.value = checkedCount
            if (info != null) {
                AppLockHelper.onAppChecked(info)
            }
            AppLockStore.instance().put(pkgName, 0)
        } else {
            checkedCount--
            checkedCountLiveData.value = checkedCount
            AppLockHelper.onAppUnchecked(pkgName)
            AppLockStore.instance().remove(pkgName)
        }
        if (mode == MODE_CHECKED_FIRST) {
            // refresh checked apps to top
            refreshApps(mode)
        }
        if (pkgName == "com.pelsavio.tmmssuite.oemnttw.jp") {
            AppLockHelper.onSpecialAppChanged()
        }
    }

    /**
     * Adds an application entry to the in-memory list.
     * The list is re-sorted and observers notified only when [notify] is set.
     */
    @Synchronized
    private fun addAppEntry(
        app: PackageInfo?, pm: PackageManager, schedule: Boolean, notify: Boolean
    ) {
        if (app == null) {
            return
        }
        val appInfoMap = HashMap<String, Any>()
        val icon = app.applicationInfo.loadIcon(pm)
        appInfoMap.put("icon", icon)
        val appName = app.applicationInfo.loadLabel(pm)
        appInfoMap.put("app_name", appName)
        val pkgName = app.packageName
        appInfoMap.put("package_name", pkgName)
        // The starting state comes only from whether the lock store already holds the package;
        // schedule only decides whether AppLockHelper is told about an app that is already locked.
        if (AppLockStore.instance().contains(app.applicationInfo.packageName)) {
            appInfoMap.put("app_check_state", 1)
            if (schedule) {
                AppLockHelper.onAppChecked(appInfoMap)
            }
        } else {
            appInfoMap.put("app_check_state", 2)
        }
        // The list and the count change under the appList lock, so a concurrent refreshApps sort
        // cannot interleave; with notify false, the caller must call refreshApps itself, as
        // initialize does.
        synchronized(appList) {
            appList.add(appInfoMap)
            if (appInfoMap.get("app_check_state") as Int == 1) {
                checkedCount++
            }
            if (notify) {
                refreshApps(mode)
            }
        }
    }

    /**
     * Only has an effect when a Settings entry in state 2 is already in appList; schedule false
     * means updateAppState never calls lockApps from here.
     */
    private fun ensureSettingsLocked() {
        if (!AppLockStore.isSettingsLocked()) {
            lockApp("com.android.settings", false)
        }
    }

    /**
     * An app qualifies only if it has a package name, is not this app, is not a system package
     * according to AppUtils, and DeviceUtil returns at least one resolve info for it.
     */
    private fun isLockableApp(applicationInfo: ApplicationInfo): Boolean {
        if (TextUtils.isEmpty(applicationInfo.packageName)) {
            return false
        }
        if (applicationInfo.packageName == selfPackageName) {
            // remove self from app list
            return false
        }
        if (AppUtils.isSystemPackage(AppContext.get()!!, applicationInfo.packageName)) {
            return false
        }
        val resolveInfos = DeviceUtil.getResolveInfos(AppContext.get()!!, applicationInfo.packageName)
        if (resolveInfos == null || resolveInfos.size == 0) {
            return false
        }
        return true
    }

    private fun lockApp(targetPkg: String, schedule: Boolean) {
        // Packages already in the store are left alone; otherwise only an unchecked (2) entry is
        // switched to checked, and the entry map itself is passed on as the info.
        if (AppLockStore.instance().contains(targetPkg)) {
            return
        }
        synchronized(appList) {
            for (app in appList) {
                if ((app.get("package_name") == targetPkg)) {
                    val state = app["app_check_state"] as Int
                    if (state == 2) {
                        updateAppState(targetPkg, 1, app, schedule)
                        break
                    }
                }
            }
        }
    }

    private fun registerPackageReceiver(): BroadcastReceiver {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The package name is the scheme-specific part of the package: URI. Both branches
                // skip replacing broadcasts, so an app update neither duplicates nor drops an
                // entry.
                val pkg = intent?.data?.schemeSpecificPart
                val replacing = intent?.getBooleanExtra(Intent.EXTRA_REPLACING, false) == true
                when (intent?.action) {
                    Intent.ACTION_PACKAGE_ADDED -> {
                        val pkgInfo = PackageUtils.getPackageInfo(pkg)
                        val pm = PackageUtils.getPackageManager()
                        if (!replacing && pkgInfo != null && isLockableApp(pkgInfo.applicationInfo)) {
                            // notify true re-sorts the list at once; schedule false keeps
                            // AppLockHelper from being told, even if the store lists the package.
                            addAppEntry(pkgInfo, pm, false, true)
                        }
                    }
                    Intent.ACTION_PACKAGE_REMOVED -> {
                        if (!replacing) {
                            removeApp(pkg)
                        }
                    }
                }
                // Runs for every broadcast, including the ones the branches above ignore.
                UiUtils.notifyChanged(appsLiveData)
            }
        }
        val ctx = AppContext.get()
        // register receiver
        if (ctx != null) {
            val intentFilter = IntentFilter()
            // Package broadcasts carry package: data, so the filter needs this scheme to match
            // them.
            intentFilter.addDataScheme("package")
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            ctx.registerReceiver(receiver, intentFilter)
        }
        return receiver
    }

    @Synchronized
    private fun removeApp(pkg: String?) {
        // The entry is removed before updateAppState runs, so that call finds no entry and only
        // lowers the count and clears the helper and the store. The loop breaks right after the
        // removal and does not keep iterating the changed list.
        if (pkg == null || pkg.isEmpty()) return

        // Find app in appList and remove
        for (app in appList) {
            if (app["package_name"] == pkg) {
                appList.removeAt(appList.indexOf(app))
                // Remove from the lock store
                if (app["app_check_state"] == 1) {
                    updateAppState(pkg, 0, null, true)
                }
                break
            }
        }
    }

    fun setMode(mode: Int) {
        // ModeUtils.validate runs before the value is stored; the list is not re-sorted here.
        ModeUtils.validate(mode)
        this.mode = mode
    }

    fun getMode(): Int {
        return mode
    }

    fun setListener(listener: AppLockListener?) {
        this.listener = listener
    }

    fun getListener(): AppLockListener? {
        return listener
    }

    fun refreshApps(mode: Int) {
        synchronized(appList) {
            // Sorts the shared list in place by the given mode, which may differ from the stored
            // one.
            appList.sortWith(AppLockComparator(mode))
            // notify observers after sorting
            UiUtils.notifyChanged(appsLiveData)
        }
    }

    /* Send a lock request when any app is stored as locked */
    fun lockIfHasApps() {
        if (UiUtils.toArray(AppLockStore.instance()).isNotEmpty()) {
            AppLockHelper.lockApps()
        }
    }

    fun clearLockState() {
        AppLockHelper.resetAll()
    }

    fun enableSettingsLock(settingsInfo: Map<String, Any>) {
        // The flag is set first; updateAppState with state 2 then counts down and removes Settings
        // from the helper and the store.
        AppLockStore.setSettingsLocked(true)
        updateAppState("com.android.settings", 2, settingsInfo, true)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the callback (null if registerSettingsCallback never ran) and the package
        // receiver, so neither outlives the ViewModel.
        AppLockCallbacks.unregisterCallback(settingsCallback)
        val ctx = AppContext.get()
        ctx?.unregisterReceiver(packageReceiver)
    }

    fun registerSettingsCallback() {
        // 註冊callback用來處理應用程式鎖定狀態的變化
        settingsCallback = object : AppLockCallback {
            override fun onStateChanged(pkgName: String, state: Int, appInfo: Map<String, Any>) {
                // A Settings report with any state other than 1 is not applied; the listener gets
                // the info instead. Every other report goes through updateAppState, and when the
                // OEM package becomes checked, the helper is then set to 2 for it.
                if (pkgName == "com.android.settings" && state != 1) {
                    val l = listener
                    if (l != null) {
                        l.onSettingsInfoChanged(appInfo)
                    }
                } else {
                    updateAppState(pkgName, state, appInfo, true)
                    if (state == 1
                        && pkgName == "com.pelsavio.tmmssuite.oemnttw.jp"
                    ) {
                        AppLockHelper.setState(
                            "com.pelsavio.tmmssuite.oemnttw.jp",
                            2
                        )
                    }
                }
            }
        }
        AppLockCallbacks.registerCallback(settingsCallback!!)
    }

    @SuppressLint("InlinedApi", "WrongConstant")
    fun initialize() {
        // Scanning runs on the IO dispatcher; the list is cleared first, so a repeated call
        // rebuilds it instead of appending.
        viewModelScope.launch(Dispatchers.IO) {
            val pm = PackageUtils.getPackageManager()
            val installedPackages = PackageUtils.getInstalledPackageNames(AppContext.get(), true)
            // add the OEM app package
            if (!installedPackages.contains("com.pelsavio.tmmssuite.oemnttw.jp")) {
                installedPackages.add("com.pelsavio.tmmssuite.oemnttw.jp")
            }
            appList.clear()
            for (pkgName in installedPackages) {
                var pkgInfo: PackageInfo? = null
                try {
                    pkgInfo = pm.getPackageInfo(pkgName, 32768)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // When a lookup throws, pkgInfo stays null and the package is skipped, so the OEM
                // name added above only appears if it is installed and passes isLockableApp.
                if (pkgInfo != null) {
                    val appInfo = pkgInfo.applicationInfo
                    // only keep apps that can be locked
                    if (isLockableApp(appInfo)) {
                        addAppEntry(pkgInfo, pm, false, false)
                    }
                }
            }
            // On the main thread, the listener and the count are updated only after the sort, and
            // the Settings check runs last.
            viewModelScope.launch(Dispatchers.Main.immediate) {
                // refresh UI only once after bulk update
                refreshApps(mode)
                listener?.onInitialized()
                checkedCountLiveData.value = checkedCount
                // 在應用列表載入後才呼叫，確保列表中有對應的資料。
                ensureSettingsLocked()
            }
        }
    }

    fun hasRequiredPermissions(): Boolean {
        // All three checks must pass; && stops at the first one that fails.
        return PermissionUtils.hasPrimaryPermission(AppContext.get()) &&
                PermissionUtils.hasSecondaryPermission() && PermissionUtils.hasTertiaryPermission(AppContext.get())
    }

    fun openPermissionsPage(fragment: BaseFragment) {
        // Opens the permission screen from the fragment's activity and marks the request with
        // is_source set to from_parental_control.
        val allowPermissions = Intent(fragment.activity, AllowPermissionsActivity::class.java)
        allowPermissions.putExtra("is_source", "from_parental_control")
        fragment.startActivity(allowPermissions)
    }

    companion object {
        /**
         * MODE_BY_NAME sorts by name only; MODE_CHECKED_FIRST puts checked apps first and is
         * re-applied on every state change.
         */
        const val MODE_BY_NAME = 1
        const val MODE_CHECKED_FIRST = 0
    }
}

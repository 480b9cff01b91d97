/*
 * Fills an AppLockViewModel's app list from the installed packages, always looking up one fixed
 * package name as well. Each package whose info loads is filtered, then added unsorted through
 * addPackage. On the main dispatcher the list is sorted once and the fragment's sort button image
 * is updated. The checked count is then published, and Settings is locked unless a stored preset
 * flag says it was unlocked.
 */
package app.lock

import android.content.pm.PackageInfo
import android.text.TextUtils
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.core2.AppGlobals
import app.core2.AppUtils2
import app.icon.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lifecycle.MemoryUtils
import app.applock2.AppLockPrefs
import app.zenderen.ZendeRen

internal fun AppLockViewModel.loadInstalledApps() {
    val pm = AppUtils2.getPackageManager()

    val packages: MutableList<String?> = AppUtils2.getPackageNames(AppGlobals.appContext, true)

    // The fixed package is appended when missing, so it is looked up even if getPackageNames
    // leaves it out.
    if (!packages.contains("com.pelsavio.tmmssuite.oemnttw.jp")) {
        packages.add("com.pelsavio.tmmssuite.oemnttw.jp")
    }

    // Cleared before refilling so that loading again does not duplicate entries.
    appList.clear()
    packages.forEach { pkg ->
        var pi: PackageInfo? = null
        // A package whose info cannot be fetched is logged and skipped.
        try {
            pi = pm.getPackageInfo(pkg!!, 32768)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (pi == null) {
            return@forEach
        }

        var canAdd = false
        val ai = pi.applicationInfo
        // An empty package name is never added; otherwise the home app, input-method packages and
        // packages with no entries from getPackageEntries are left out.
        if (!TextUtils.isEmpty(ai.packageName)) {
            canAdd = !((ai.packageName == homePackage) ||
                    ZendeRen.isInputMethodPackage(
                        AppGlobals.appContext!!,
                        ai.packageName,
                        ai.className,
                        null
                    ) ||
                    (AppUtils.getPackageEntries(
                        AppGlobals.appContext!!,
                        ai.packageName
                    ).size == 0))
        }
        if (canAdd) {
            addPackage(pi, pm, false)
        }
    }
    
    // Main.immediate runs the block at once when already on the main thread and otherwise posts it
    // there.
    MemoryUtils.getViewModelScope(this).launch(Dispatchers.Main.immediate) {
        sortApps(sortOrder)
        boundView?.let { view ->
            val fragment = view as AppLockFragment
            try {
                // sortOrder 1 shows btn_sort_lock and any other value the active variant; a
                // NullPointerException while reaching the view is only logged.
                fragment.binding.logoImage.setImageResource(
                    if (fragment.viewModel.sortOrder == 1)
                        R.drawable.btn_sort_lock
                    else R.drawable.btn_sort_lock_active
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        checkedCountLiveData.setOrPost(checkedCount)

        val defValue = AppLockPrefs.store.d("is_preset_setting_unlocked", false)
        // Settings gets locked only when "is_preset_setting_unlocked" is false and Settings is not
        // already stored as locked.
        if (!defValue
            && !AppLockPrefs.store2.b("com.android.settings")
        ) {
            synchronized(appList) {
                for (settingsItem in appList) {
                    if (settingsItem["package_name"] != "com.android.settings") {
                        continue
                    }
                    val state = settingsItem["app_check_state"] as Int
                    if (state == 2) {
                        // setAppChecked takes the appList lock again, which a JVM monitor allows,
                        // and may re-sort the list. The loop therefore breaks right after this
                        // call instead of stepping on over the list.
                        setAppChecked("com.android.settings", 1, settingsItem, false)
                        break
                    }
                }
            }
        }
    }
}

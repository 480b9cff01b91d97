package applock

import app.applock2.AppLockPrefs
import com.tencent.mmkv.MMKV

/**
 * The app lock's settings as the application sets them up at start: the settings store, the
 * store of locked apps (one key per package), whether pattern unlock is offered, and the set of
 * locked packages read from the store.
 */
object AppLockSettings {
    @JvmField
    val store: MMKV = AppLockPrefs.store

    @JvmField
    val lockedAppsStore: MMKV = AppLockPrefs.store2

    var isPatternSupported: Boolean
        get() = app.applock2.AppLockPrefs.forceDefault
        set(v) { app.applock2.AppLockPrefs.forceDefault = v }

    private val lockedApps = java.util.concurrent.CopyOnWriteArraySet<String>()

    @JvmStatic
    fun lockedPackages(): Set<String> = lockedApps

    /** Reads the locked packages from the store again; without force, only when none are loaded. */
    @JvmStatic
    fun reload(force: Boolean) {
        if (!force && lockedApps.isNotEmpty()) return
        lockedApps.clear()
        lockedAppsStore.allKeys()?.let { lockedApps.addAll(it) }
    }
}

/*
 * Tracks a lock state per package and turns accessibility app events into background lock checks.
 * The init block runs once, on first use of the object: it starts an app-list load, adds handlers
 * to the shared AppLockCallbacks lists and registers two broadcast receivers, one for closing
 * system dialogs and one for package add and remove. In stateMap each package name maps to a
 * HashMap holding an Int under "app_lock_state". onAppEvent decides, event by event, whether to
 * submit a DelayedPackageTask to the executor.
 */
package app.applock3

import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.EventRelayHandlers
import app.applock2.ActivityTagHolder
import app.applock2.AppLockCallbacks
import app.applock2.AppLockHostCallback
import app.applock2.AppLockPrefs
import app.common2.AccountUtils
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppGlobals
import app.coroutine.AppScope
import app.icon.ReceiverShortcutHelper
import jalnobex.A11yEventInfo
import jalnobex.AppLockEventListener
import com.pelsavio.tmmssuite.applock.AppLockPackageReceiver
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppLockManager : AppLockEventListener, A11yChangesCallback {
    @JvmField val stateMap = HashMap<String?, Any>()
    val exclusions = hashMapOf("com.sec.android.inputmethod" to true)
    @JvmField val listeners = CopyOnWriteArrayList<String?>()
    /**
     * A fixed pool of ten threads runs the DelayedPackageTask submitted for each event that is not
     * skipped.
     */
    @JvmField val executor: ExecutorService = Executors.newFixedThreadPool(10)

    @JvmField var enabled = false
    @JvmField var listener: AppLockHostCallback? = null
    var lastEvent: A11yEventInfo? = null

    init {
        val systemDialogReceiver = SystemDialogReceiver(this)

        AppScope.getScope().launch { AppListLoader(null).invokeSuspend(runtime.UnitValue) }

        // Register event listeners
        AppLockCallbacks.resultListeners.add(PackageEventHandler(0))
        CoroutineJobs.getEventBus().launchCollector(type = ActivityTagHolder::class.java, handler = EventRelayHandlers.onActivityTag)
        AppLockCallbacks.eventListeners.add(ModeHolder(0))

        // From API 33 the receivers are registered through ReceiverShortcutHelper, and on older
        // releases through registerReceiver directly. With no appContext, neither receiver is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppGlobals.appContext?.let {
                ReceiverShortcutHelper.registerTertiaryReceiver(it, systemDialogReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
            }
        } else {
            AppGlobals.appContext
                ?.registerReceiver(systemDialogReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        }

        // The package scheme is needed for PACKAGE_ADDED and PACKAGE_REMOVED broadcasts to match,
        // because their data is a package: URI.
        val intentFilter = IntentFilter().apply {
            addAction("android.intent.action.PACKAGE_ADDED")
            addAction("android.intent.action.PACKAGE_REMOVED")
            addCategory("android.intent.category.DEFAULT")
            addDataScheme("package")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppGlobals.appContext
                ?.let { ReceiverShortcutHelper.registerAppLockReceiver(it, AppLockPackageReceiver(), intentFilter) }
        } else {
            AppGlobals.appContext?.registerReceiver(AppLockPackageReceiver(), intentFilter)
        }
    }

    /** Syncs the Japan package state into [SelfLockManager]. */
    @JvmStatic
    fun syncJpState() {
        // Does nothing while no host callback is set. Otherwise SelfLockManager is enabled only
        // when app lock is on and stateMap has an entry for the one fixed package.
        if (listener != null) {
            SelfLockManager.enabled = AppLockPrefs.isEnabled() && stateMap.containsKey("com.pelsavio.tmmssuite.oemnttw.jp")
        }
    }

    override fun onEvent(info: A11yEventInfo) = onAppEvent(info)

    override fun onAppEvent(data: A11yEventInfo) {
        // While events are held, heldEvent keeps only the latest event, overwriting any earlier
        // one, and no check runs.
        if (!AccountUtils.holdEvents) {
            val isExempted = !AppLockPrefs.isEnabled() ||
                    data.packageName == (if (listener != null) "com.pelsavio.tmmssuite.oemnttw.jp" else null)

            val state = if (isExempted) 0 else getAppLockState(data.packageName)
            // No task is submitted when the event is exempt, or when it equals the previous event
            // and its state is 1 or 2. Example: the same event arriving twice for a package in
            // state 1 is checked once; with state 0, it is checked both times.
            val shouldCheckState = isExempted || (data == lastEvent && (state == 2 || state == 1))
            // Stored even when the event is skipped, so the next call always compares against the
            // latest event.
            lastEvent = data

            if (!shouldCheckState) {
                executor.submit(DelayedPackageTask(data, 0))
            }
        } else {
            AccountUtils.heldEvent = data
        }
    }

    override fun onReset() { /* no-op */
    }

    @JvmStatic
    fun getAppLockState(packageName: String?): Int = try {
        if (stateMap[packageName] != null) {
            (stateMap[packageName] as HashMap<*, *>)["app_lock_state"] as Int
        } else 0
        // Default state 0 for unknown
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }

    @JvmStatic
    fun resetAllStates() {
        try {
            // Sets every entry to 0. The first value that is not a HashMap ends the loop, so the
            // entries after it keep their state.
            val iterator = stateMap.entries.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next().value
                (value as HashMap<String, Any>)["app_lock_state"] = 0
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /** Forgets the lock state of a package that is no longer locked. */
    @JvmStatic
    @Synchronized
    fun removeState(packageName: String?) {
        stateMap.remove(packageName)
    }

    @Synchronized
    fun setAppLockState(state: Int, packageName: String) {
        try {
            // Only packages already in stateMap are updated; an unknown package is not added.
            if (stateMap.containsKey(packageName)) {
                @Suppress("UNCHECKED_CAST")
                val hashMap = stateMap[packageName] as HashMap<String, Any>
                hashMap["app_lock_state"] = state
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

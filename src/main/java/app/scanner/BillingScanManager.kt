/*
 * Runs a per-package billing check as a chain of event-bus events, and mirrors a pending-package
 * list into a repository. Events act only when scanPackage and targetPackage are equal and
 * non-empty. A wifi-check event records a status and starts an integrity check. The
 * integrity-finished event either reuses a cached AppInfo from the same day, submits a
 * BillingCheckTask that reports through resultHandler, or clears lastResult and schedules a retry.
 * The cache, pending list and lastResult live in the companion, which each constructor resets;
 * getInstance keeps one instance, and the @Synchronized methods lock on that instance.
 */
package app.scanner

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.text.TextUtils
import androidx.activity.RunnableJobs
import androidx.appcompat.app.h0_2
import app.core2.AppGlobals
import app.core2.AppUtils2
import app.core2.DebugLogger
import app.coroutine.AppScope
import app.feature.NetworkState
import app.integrity.IntegrityHelper
import app.constants2.AppConstants
import app.constants2.AppEvent
import app.constants2.AppGuardRepository
import app.constants2.SecurityCheckManager
import app.database.CursorColumns
import messaging.AppMessageHandler
import app.scanresult.AppInfo
import app.scanresult.TrackedApp
import app.worker.BillingCheckTask
import jalnobex.ExecutorHolder
import com.pelsavio.billingsecurity.ui.BillingAlertActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import tk.SharedEventBus
import tk.EventBusSubscribe
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

class BillingScanManager(context: Context) {
    /**
     * Nothing in this class assigns scanPackage or targetPackage. Both must hold the same
     * non-empty value before onMessageEvent reacts to anything.
     */
    var scanPackage: String? = null
    var targetPackage: String = ""
    /**
     * Handed to each BillingCheckTask as its handler.
     */
    val resultHandler: AppMessageHandler = AppMessageHandler(this, 4)
    var pendingKey: String = ""
    /**
     * Set at construction and again whenever a new day is detected. onMessageEvent compares it
     * with isSameDay to decide whether the cache is still valid.
     */
    var lastCheckTime: Long = 0L
    var safetyNetFailed: Boolean = false
    /**
     * Holds the result of checkWifiResult. A value of 4 stops the network check from being
     * submitted.
     */
    var evriVoStatus: Int = 0
    var appId: String? = null
    var packageName: String = ""
    @JvmField var closeDialogReceiver: h0_2? = null
    var callback: BillingBase? = null
    /**
     * Keeps the application context, so the singleton does not hold on to the caller's context.
     */
    val context: Context? = context.applicationContext

    /**
     * Returns quietly when AppGlobals.appContext is null. The insert runs later on an IO
     * coroutine, so the lock covers only the launch and not the write.
     */
    @Synchronized
    fun handlePackageAdded(appInfo: TrackedApp) {
        val globalApplicationContext = AppGlobals.appContext ?: return
        val holder = CursorColumns.getRepositoryHolder(globalApplicationContext)
        val repository = holder.repository
        val packageName = appInfo.label
        val packageCode = appInfo.code
        AppScope.scope().launch(Dispatchers.IO) {
            repository.insertBillingApp(
                packageName,
                packageCode,
            )
        }
    }

    /**
     * Mirrors handlePackageAdded but deletes by label only.
     */
    @Synchronized
    fun handlePackageRemoved(appInfo: TrackedApp) {
        val globalApplicationContext = AppGlobals.appContext ?: return
        val holder = CursorColumns.getRepositoryHolder(globalApplicationContext)
        val repository = holder.repository
        val packageName = appInfo.label
        AppScope.scope().launch(Dispatchers.IO) {
            repository.deleteBillingApp(
                packageName
            )
        }
    }

    /**
     * EventBus delivers this on the main thread. For example, scanPackage "a" with targetPackage
     * "a" passes the guards, while an empty value stops at the first check.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(appEvent: AppEvent) {
        if (TextUtils.isEmpty(this.scanPackage)) {
            return
        }
        if (TextUtils.isEmpty(targetPackage)) {
            return
        }
        if (this.scanPackage != targetPackage) {
            return
        }
        val action = appEvent.eventName
        DebugLogger.log(LOG_TAG, "onMessageEvent: $action")
        // The integrity check started here reports back later as "action_safetynet_finish", which
        // runs the second branch.
        if (action == "action_evrivo_wifi_check_finish") {
            evriVoStatus = NetworkState.checkWifiResult(context)
            SecurityCheckManager.getInstance().startSafetyNetCheck(context)
        } else if (action == "action_safetynet_finish") {
            safetyNetFailed = !IntegrityHelper.isBasicIntegrity()
            val currentTimeMillis = System.currentTimeMillis()
            // Within the same period a cached result is reused; otherwise the cache is reset.
            if (AppConstants.isSameDay(currentTimeMillis, lastCheckTime)) {
                if (hasCachedResult(this.scanPackage)) {
                    val cached = getCachedResult(this.scanPackage)
                    if (cached != null) {
                        lastResult = cached
                        scheduleRecheck()
                    }
                    // On a cache hit this returns, so no new BillingCheckTask is submitted.
                    return
                }
            } else {
                // On a new day the cache is cleared under the same instance lock that the
                // @Synchronized cache accessors use.
                lastCheckTime = currentTimeMillis
                synchronized(this) {
                    appResultCache.clear()
                }
                lastResult = null
                BillingAlertActivity.alertType = 8
            }
            val pkg = this.scanPackage
            val appContext = context
            var available: Boolean
            if (appContext != null) {
                try {
                    // activeNetworkInfo is null when offline. The call throws SecurityException
                    // when the ACCESS_NETWORK_STATE permission is missing, and both cases count as
                    // unavailable.
                    val activeNetworkInfo = (appContext.getSystemService("connectivity") as ConnectivityManager)
                        .activeNetworkInfo
                    if (activeNetworkInfo != null) {
                        available = activeNetworkInfo.isAvailable
                    } else {
                        available = false
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    available = false
                }
            } else {
                available = false
            }
            // A evriVoStatus of 4 skips the check just like having no network.
            if (available && evriVoStatus != 4) {
                val checkTask = BillingCheckTask(1)
                checkTask.context = appContext
                checkTask.handler = resultHandler
                checkTask.packageName = pkg
                // When the companion executor is null, the task is skipped and no retry is
                // scheduled either.
                val executor: Executor? = BillingScanManager.executor
                if (executor != null) {
                    executor.execute(checkTask)
                }
            } else {
                // With no network, or with status 4, the retry runs after 2 s. For example,
                // available with status 2 submits the task, while status 4 takes this branch.
                lastResult = null
                scheduleRecheck()
            }
        }
    }

    @Synchronized
    fun getCachedResult(packageName: String?): AppInfo? {
        return appResultCache.get(packageName)
    }

    @Synchronized
    fun hasCachedResult(packageName: String?): Boolean {
        return appResultCache.containsKey(packageName)
    }

    /**
     * An empty whitelist always returns false without a lookup.
     */
    @Synchronized
    fun isWhitelisted(packageName: String?): Boolean {
        val whitelist = AppGuardRepository.getInstance().whitelist()
        if (whitelist.isEmpty()) {
            return false
        } else {
            return whitelist.contains(packageName)
        }
    }

    /**
     * Ignores an empty label. If the label is already listed, the stored entry is removed from the
     * list and the repository only when its own code is not 1; the incoming entry's code plays no
     * part. The method returns right after removing, so the loop never continues over the changed
     * list. A new label is added only when its code is 1.
     */
    @Synchronized
    fun updatePendingList(appInfo: TrackedApp) {
        if (TextUtils.isEmpty(appInfo.label)) {
            return
        }
        val list = pendingPackages
        if (list != null) {
            for (tmpInfo in list) {
                if (tmpInfo.label == appInfo.label) {
                    if (tmpInfo.code != 1) {
                        pendingPackages!!.remove(tmpInfo)
                        handlePackageRemoved(tmpInfo)
                    }
                    return
                }
            }
            if (appInfo.code == 1) {
                pendingPackages!!.add(appInfo)
                handlePackageAdded(appInfo)
            }
        }
    }

    /**
     * Keyed by packageName, so a later result replaces the earlier one for the same package.
     */
    @Synchronized
    fun cacheResult(appInfo: AppInfo) {
        appResultCache.put(appInfo.packageName, appInfo)
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper and throws on a thread without
     * one. The callers here run on the main thread.
     */
    fun scheduleRecheck() {
        Handler().postDelayed(RunnableJobs(this, 14), 2000L)
    }

    companion object {
        val LOG_TAG: String = AppScope.tagOf(BillingScanManager::class.java)

        @Volatile
        var lastPackage: String? = null
        var started: Boolean = false
        const val SCAN_TIMEOUT_MS: Int = 21000
        var executor: ScheduledExecutorService? = null
        var instance: BillingScanManager? = null
        /**
         * Set on a cache hit and cleared on a day change or when the network is unavailable.
         */
        var lastResult: AppInfo? = null
        /**
         * Reading this before the first constructor runs throws
         * UninitializedPropertyAccessException, so getInstance must come first.
         */
        lateinit var appResultCache: HashMap<String?, AppInfo>
        var pendingPackages: ArrayList<TrackedApp>? = null

        /**
         * A null context returns null and creates nothing. After the first instance is created,
         * any later context is ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): BillingScanManager? {
            if (context == null) {
                return null
            } else {
                if (instance == null) {
                    instance = BillingScanManager(context)
                }
                return instance
            }
        }
    }

    /**
     * The collections are created before registering on the event bus, so no event can reach
     * onMessageEvent before the cache exists. context!! throws if applicationContext is null.
     */
    init {
        appResultCache = HashMap<String?, AppInfo>()
        pendingPackages = ArrayList<TrackedApp>()
        this.lastCheckTime = System.currentTimeMillis()
        val mode: Int = AppConstants.defaultMode
        this.appId = AppUtils2.getAppId(this.context)
        this.packageName = this.context!!.packageName
        val appContext = AppGlobals.appContext
        if (appContext != null) {
            ExecutorHolder.getInstance().executor.execute(ScanTask(appContext, 0))
        }

        SharedEventBus.getDefault().register(this)
    }
}

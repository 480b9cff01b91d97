/*
 * Dispatches one function value over an integer variant. Depending on the variant, invoke checks a
 * permission or setting, asks for the location service, queues a real-time scan, posts bus events,
 * or reports errors to the tracker. Permission checks go through evaluatePermission and return a
 * Boolean. Numeric error codes go through reportEngineError, and Throwable arguments go through
 * the Throwable overload of invoke. Where a branch casts its argument, the cast comes first, so a
 * wrong argument type throws before any side effect. The companion constants are single shared
 * instances, and several of them are aliases for the same object.
 */
package app.permissions2

// Bundles several small handlers; [variant] selects which one runs.
class EventHandlerLambda(private val variant: Int) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {

    /**
     * Gives the Boolean result for variants 1 through 9. Variant 9 and any unlisted variant fall
     * to the usage-stats check. From invoke, variants 0 and 3 never reach this method.
     */
    fun evaluatePermission(activity: android.app.Activity): Boolean  {
        when (variant) {
            1 -> return app.icon.PermissionUtils2.hasPermission(
                activity,
                "android.permission.ACCESS_FINE_LOCATION"
            )

            2 -> return guard.monitor.LocationServiceUtils.isEnabled()

            4 -> return app.icon.PermissionUtils2.isNotificationListenerEnabled(activity)

            5 -> return app.icon.PermissionUtils2.hasPermission(
                activity,
                "android.permission.CALL_PHONE"
            )

            // True when the app cannot ask for the battery-optimization exemption at all, or is
            // already exempt. A device where the request is unavailable therefore counts as
            // passing.
            6 -> return (
                !app.icon.PermissionUtils2.canRequestIgnoreBatteryOptimizations(activity) ||
                    app.icon.PermissionUtils2.isIgnoringBatteryOptimizations(activity)
            )

            // Both SMS permissions must be granted; holding only one of them gives false.
            7 -> return (
                app.icon.PermissionUtils2.hasPermission(activity, "android.permission.READ_SMS") &&
                    app.icon.PermissionUtils2.hasPermission(activity, "android.permission.RECEIVE_SMS")
            )

            // Reads the stored acceptance flag, which is false when the key was never written.
            8 -> return callblock.CallBlockStore.prefs.getBoolean("saga_dcn_accepted", false)

            else -> return app.icon.PermissionUtils2.hasUsageStatsAccess(activity)
        }
    }

    /**
     * Variant 22 reports the code as a scan duration in milliseconds, so 1500 gives "Scan time
     * used: 1500ms". Every other variant, such as 23 from invoke, logs the code under the tracker
     * tag and reports it as an engine start failure.
     */
    fun reportEngineError(errorCode: Long) {
        when (variant) {
            22 -> com.pelsavio.tmmssuite.tracker.FireBaseTracker.trackNonFetalException(
                Exception(
                    "Scan App Too Long",
                    Throwable("Scan time used: ${errorCode}ms")
                )
            )
            else -> {
                app.core2.TmmsLogger2.errorTagged("CrashlyticsTracker", "onMessageEvent,mars sdk error message:$errorCode")
                com.pelsavio.tmmssuite.tracker.FireBaseTracker.trackNonFetalException(
                    Exception(
                        "Mars Engine Start Failure",
                        Throwable(errorCode.toString())
                    )
                )
            }
        }
    }

    /**
     * The result is a Boolean for the check variants and for 25, the argument itself for 26 and
     * any unlisted variant, and Unit for the rest.
     */
    override fun invoke(arg: Any?): Any = when (variant) {
        22 -> {
            // Casting to Number accepts an Int or a Long code. The Unit returned by
            // reportEngineError becomes this branch's value.
            reportEngineError((arg as Number).toLong())
        }
        23 -> {
            val errorCode = (arg as Number).toLong()
            reportEngineError(errorCode)
        }
        1, 2, 4, 5, 6, 7, 8, 9 -> {
            val activity = arg as android.app.Activity
            val result = evaluatePermission(activity)
            result
        }
        // The activity cast only checks the argument's type. Variants 0 and 3 both just request
        // that the location service be enabled.
        0, 3 -> {
            val activity = arg as android.app.Activity
            guard.monitor.LocationServiceUtils.requestEnable()
            Unit
        }
        10 -> {
            // Hands the argument to checkCast and then always throws, so this variant never
            // returns a value.
            app.util.LogHelper.checkCast(arg)
            throw NullPointerException("event")
        }
        11 -> {
            // Dismisses any open debug dialog and clears the shared reference, so a later dialog
            // does not find a stale one. A null dialog is skipped.
            val event = arg as debugmenu.RemoteConfigDebugMenu.Event
            val currentDialog = debugmenu.RemoteConfigDebugMenu.dialog
            currentDialog?.dismiss()
            debugmenu.RemoteConfigDebugMenu.dialog = null
            Unit
        }
        12 -> {
            val configFetchEvent = arg as debugmenu.ConfigFetchEvent
            // The event's contents are unused. The branch only schedules AppJobs(11) on the main
            // thread after 500 ms.
            android.os.Handler(android.os.Looper.getMainLooper())
                .postDelayed(butterknife.internal.AppJobs(11), 500L)
            Unit
        }
        13 -> {
            val configFetchResultEvent = arg as app.inappupdate.ConfigFetchResultEvent
            // Same pattern as variant 12, but it schedules AppJobs(12).
            android.os.Handler(android.os.Looper.getMainLooper())
                .postDelayed(butterknife.internal.AppJobs(12), 500L)
            Unit
        }
        14 -> {
            val holderData = arg as app.holder.HolderData
            val filePath = holderData.path
            // An empty or null path, or a zero size, queues nothing and still returns Unit.
            if (!filePath.isNullOrEmpty() && holderData.size != 0L) {
                val scanInfo = scan.model.AppScanInfo().apply {
                    apkFile = java.io.File(filePath)
                    fileSize = holderData.size
                    scanType = 2
                    installSource = "Storage"
                    scanSource = "RealTimeScan"
                }
                // The task is built with a null second argument, the same as for installed
                // packages in variant 15.
                val scanTask = scan.ScanTask(scanInfo, null)
                val hub = app.constants.PaymentStatusHelper.getTaskExecutorHub()
                try {
                    hub.scanTasksQueue.put(scanTask)
                } catch (e: InterruptedException) {
                    // If the put is interrupted, the stack trace is printed and this scan task is
                    // dropped.
                    e.printStackTrace()
                }
            }
            Unit
        }
        15 -> {
            val packageId = arg as app.pkgid.PackageId
            val pkgName = packageId.packageName
            // The UpdateTask is posted to the bus and also launched on the IO dispatcher before
            // the package lookup. Both happen even when the package cannot be found.
            app.core.EventBus.postOnIo(
                app.core.CoroutineJobs.getEventBus(),
                events.UpdateTask()
            )
            app.core.BackgroundRunner.launch(
                kotlinx.coroutines.Dispatchers.IO,
                events.UpdateTask()
            )
            // A missing app context, or any exception from the lookup, yields null, so nothing is
            // queued.
            val installedPkgInfo = try {
                app.core2.AppGlobals.appContext
                    ?.packageManager
                    ?.getPackageInfo(pkgName, 64)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (installedPkgInfo?.applicationInfo != null) {
                val appInfo = installedPkgInfo.applicationInfo
                // Skip system apps
                if ((appInfo.flags and 1) <= 0) {
                    // Unlike variant 14, this sets the package info and the installed APK path but
                    // no file size or install source.
                    val scanInfo = scan.model.AppScanInfo().apply {
                        apkFile = java.io.File(appInfo.sourceDir)
                        packageInfo = installedPkgInfo
                        scanSource = "RealTimeScan"
                    }
                    val scanTask = scan.ScanTask(scanInfo, null)
                    val hub = app.constants.PaymentStatusHelper.getTaskExecutorHub()
                    try {
                        hub.scanTasksQueue.put(scanTask)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            Unit
        }
        16 -> {
            val checkUpdate = arg as Boolean
            // A false argument does nothing. True re-runs the in-app update check with the current
            // remote config value.
            if (checkUpdate) {
                app.inappupdate.InAppUpdateManager.checkCloudConfig(
                    app.web.RemoteConfigManager2.getValue("in_app_update_versions"),
                    true
                )
            }
            Unit
        }
        17 -> {
            val updateTask = arg as events.UpdateTask
            com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager.sessionStart()
            Unit
        }
        18 -> {
            // Only the cast runs; no other work follows.
            val acceptedCommand = arg as com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult
            Unit
        }
        19, 20, 21 -> {
            // Because the argument is cast to Throwable, Kotlin picks the Throwable overload below
            // rather than recursing into this method. There, variants 19 and 20 do nothing and 21
            // reports the error.
            invoke(arg as Throwable)
            Unit
        }
        24 -> {
            // Same logging and tracking as the default path of reportEngineError, but the message
            // is text instead of a number.
            val message = arg as String
            app.core2.TmmsLogger2.errorTagged(
                "CrashlyticsTracker",
                "onMessageEvent,mars sdk error message:$message"
            )
            com.pelsavio.tmmssuite.tracker.FireBaseTracker.trackNonFetalException(
                Exception(
                    "Mars Engine Start Failure",
                    Throwable(message)
                )
            )
            Unit
        }
        25 -> {
            // True only when the argument is null.
            arg == null
        }
        else -> {
            // Variant 26 and any unlisted variant return the argument unchanged. A null or
            // non-String argument throws at the cast.
            val payload = arg as String
            payload
        }
    }

    /**
     * This overload can also be called directly. Any variant except 19 and 20 logs the error,
     * prints its trace and posts DestinationId("-1") to the event bus.
     */
    fun invoke(error: Throwable) {
        when (variant) {
            19, 20 -> {
                // nothing to do for these variants
            }
            else -> {
                app.core2.TmmsLogger2.errorTagged("RegisterDestinationIdFailEvent_ERROR", "error: $error")
                error.printStackTrace()
                app.core.EventBus.postOnIo(
                    app.core.CoroutineJobs.getEventBus(),
                    app.registration.DestinationId("-1")
                )
            }
        }
    }

    /**
     * Each constant's number selects its branch. The aliases below are the same objects, so
     * CHECK_PERMISSION_4 is identical to CHECK_NOTIFY_ENABLED.
     */
    companion object {
        @JvmField val REQUEST_LOCATION_SERVICE = EventHandlerLambda(0)
        @JvmField val CHECK_FINE_LOCATION = EventHandlerLambda(1)
        @JvmField val CHECK_LOCATION_SERVICE = EventHandlerLambda(2)
        @JvmField val REQUEST_LOCATION_SERVICE_ALT = EventHandlerLambda(3)
        @JvmField val CHECK_NOTIFY_ENABLED = EventHandlerLambda(4)
        @JvmField val CHECK_CALL_PHONE = EventHandlerLambda(5)
        @JvmField val CHECK_BATTERY_OPTIMIZATION = EventHandlerLambda(6)
        @JvmField val CHECK_SMS_PAIR = EventHandlerLambda(7)
        @JvmField val CHECK_SAGA_DCN = EventHandlerLambda(8)
        @JvmField val CHECK_USAGE_STATS = EventHandlerLambda(9)
        @JvmField val THROW_UNHANDLED = EventHandlerLambda(10)
        @JvmField val DISMISS_DIALOG = EventHandlerLambda(11)
        @JvmField val ON_CONFIG_FETCH = EventHandlerLambda(12)
        @JvmField val ON_CONFIG_FETCH_RESULT = EventHandlerLambda(13)
        @JvmField val SCAN_STORED_FILE = EventHandlerLambda(14)
        @JvmField val SCAN_INSTALLED_PACKAGE = EventHandlerLambda(15)
        @JvmField val UPDATE_VERSION_FLAG = EventHandlerLambda(16)
        @JvmField val START_TELEMETRY_SESSION = EventHandlerLambda(17)
        @JvmField val ACCEPT_COMMAND_RESULT = EventHandlerLambda(18)
        @JvmField val IGNORE_ERROR = EventHandlerLambda(19)
        @JvmField val IGNORE_ERROR_ALT = EventHandlerLambda(20)
        @JvmField val REPORT_REGISTER_DESTINATION_ERROR = EventHandlerLambda(21)
        @JvmField val REPORT_SCAN_TIMEOUT = EventHandlerLambda(22)
        @JvmField val REPORT_ENGINE_ERROR = EventHandlerLambda(23)
        @JvmField val REPORT_ENGINE_MESSAGE = EventHandlerLambda(24)
        @JvmField val CHECK_NULL = EventHandlerLambda(25)
        @JvmField val PASS_LINE = EventHandlerLambda(26)
        // the same checks under the names the permission pages use
        // the location pages' action: ask for the location service to be turned on
        @JvmField val CHECK_SETUP = REQUEST_LOCATION_SERVICE
        @JvmField val CLEAR_SETUP = REQUEST_LOCATION_SERVICE_ALT
        @JvmField val CHECK_NOTIFICATION_ACCESS = CHECK_NOTIFY_ENABLED
        @JvmField val CHECK_PERMISSION_4 = CHECK_NOTIFY_ENABLED
        /**
         * Runs variant 6, the battery-optimization check, not a location check.
         */
        @JvmField val CHECK_BACKGROUND_LOCATION = CHECK_BATTERY_OPTIMIZATION
        /**
         * Runs variant 9, the usage-stats access check.
         */
        @JvmField val CHECK_PRIVACY_GRANTED = CHECK_USAGE_STATS
    }
}

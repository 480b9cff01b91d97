package androidx.lifecycle

import action.GetLocationAction
import app.device.action.LocalDeviceLockAction
import action.LocalDeviceUnlockAction
import app.lifecycle.CrossPromotion
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import androidx.lifecycle.viewmodel.CreationExtras
import app.applock2.ActivityNameHolder
import app.applock2.ActivityTagHolder
import app.applock3.AppLockManager
import app.applock3.AppLockOverlay
import app.applock3.SelfLockManager
import app.core.CoroutineJobs
import app.core.EventBus
import bus.EventRelay
import com.bumptech.glide.ProtectionState
import com.google.gson.internal.AdminSetup
import com.pelsavio.tmmssuite.common.featurelocker.FeatureUnsupportException
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.tracker.TrackerState
import app.icon.AppUtils
import app.compat.CompatBase
import app.antitheft.ui.AntiTheftConstants
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import device.DeviceChecks
import app.common2.BooleanFlag
import app.common2.BooleanHolder
import event.DisableLockEvent
import app.common2.FlagSet2
import event.GetLocationEvent
import app.common2.LocationReport
import event.LockReleasedEvent
import event.LockRequestEvent
import event.LockStartedEvent
import event.PasswordFailedEvent
import event.SimCheckEvent
import event.SnoopSourceEvent
import event.UninstallCheckEvent
import event.UninstallUnlockedEvent
import event.UnlockRequestEvent
import event.UnlockedEvent
import kotlin.jvm.internal.Lambda
import billing.LicenseUtils
import lock.LockState
import app.lockscreen.LocationFetcher
import app.lockscreen.LocationResultTask
import app.lockscreen.LockPhoneMonitor
import app.util.LogHelper
import app.icon.PolicyChecker
import app.prefs.AppPrefs
import app.main.LockScreenRegistry
import runner.TaskRunnable
import scope.ScopeProvider
import app.setup.LdpUtils
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.shield.NetworkUtils
import task.FeatureTask
import jalnobex.A11yEventInfo
import jalnobex.FeatureFlags
import watch.MonitorEvent

/**
 * One function object per index; invoke casts arg to the type its branch expects, so a wrong
 * argument throws ClassCastException, and the else branch serves every index not listed, including
 * 29.
 */
class ActionDispatcher(@JvmField val index: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (index) {
            0 -> {
                arg as CreationExtras
                return SavedStateHandlesViewModel()
            }
            1 -> return (arg as SupportSQLiteDatabase).attachedDbs
            2 -> return (arg as SupportSQLiteDatabase).isDatabaseIntegrityOk
            3 -> return (arg as SupportSQLiteDatabase).path
            4 -> {
                arg as SupportSQLiteDatabase
                return null
            }
            5 -> return (arg as SupportSQLiteStatement).executeInsert()
            6 -> return (arg as SupportSQLiteStatement).executeUpdateDelete()
            7 -> {
                val dialog = arg as AlertDialog?
                return Unit
            }
            8 -> {
                val request = arg as GetLocationEvent
                val action = GetLocationAction(request.triggerEvent, request.requestId)
                // Location is fetched only when the action may run and location services are on;
                // otherwise the request is dropped without a reply.
                if (action.canPerform(false, false) && NetworkUtils.isLocationEnabled()) {
                    val context = AppGlobals.appContext
                    if (context != null) {
                        val triggerEvent = action.triggerEvent
                        TmmsLogger2.debugTagged("GetLocation", "onHandleIntent, triggerEvent: $triggerEvent")
                        // A partial wake lock keeps the CPU running while the fix is pending; it
                        // is handed to LocationResultTask.
                        val lock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TMMS::GetLocation")
                        // The 20000 ms timeout releases the lock by itself even if no location
                        // ever arrives.
                        lock.acquire(20000L)
                        val fetcher = LocationFetcher()
                        // Fetcher timings are in milliseconds: updates no closer than 5000 and a
                        // total wait of up to 100000.
                        fetcher.firstTimeout = 5000L
                        fetcher.secondTimeout = 100000L
                        fetcher.context = context
                        fetcher.resultCallback = LocationResultTask(triggerEvent, action.requestId, lock)
                        fetcher.start()
                    }
                }
                return Unit
            }
            9 -> {
                val request = arg as LockRequestEvent
                val fromPortal = request.fromPortal
                val fromUninstall = request.fromUninstall
                val fromSim = request.fromSim
                val skipUninstallLock = request.skipUninstallLock
                val silentLock = request.silentLock
                val action = LocalDeviceLockAction(fromPortal, fromUninstall, fromSim, skipUninstallLock, silentLock)
                if (action.canPerform(fromUninstall, fromSim)) {
                    TmmsLogger2.debugTagged("LocalDeviceLockAction", "is Lock from SIMCard $fromSim")
                    TmmsLogger2.debugTagged("TMMSLDP", "LocalDeviceLockAction is Lock from SIMCard $fromSim")
                    TmmsLogger2.debugTagged("LocalDeviceLockAction", "is Lock from uninstall protection $fromUninstall")
                    TmmsLogger2.debugTagged("TMMSLDP", "LocalDeviceLockAction is Lock from uninstall protection $fromUninstall")
                    val context = action.context!!
                    // Locks on this action instance only, so a second LocalDeviceLockAction does
                    // not wait here; the isLocking check below is what stops a second lock.
                    synchronized(action) {
                        TmmsLogger2.debugTagged(
                            "TMMSLDP",
                            "LocalDeviceLockAction startLock, from portal:$fromPortal,fromUninstall: $fromUninstall, fromSim: $fromSim"
                        )
                        // A request that arrives while a lock is active is logged and ignored.
                        if (LockState.isLocking) {
                            TmmsLogger2.debugTagged("TMMSLDP", "LocalDeviceLockAction ldp already locked, return")
                        } else if ((fromUninstall || DeviceChecks.isAntiTheftEnabled(context) || TrackerState.isTracking()) &&
                            DeviceChecks.hasLockPermission(context)
                        ) {
                            // Set before any event is posted so listeners already see the locking
                            // state.
                            LockState.isLocking = true
                            // Recorded for the lock that starts, so the unlock branch can tell
                            // whether UninstallUnlockedEvent must be posted.
                            LockState.lockedByUninstall = fromUninstall
                            TmmsLogger2.debugTagged("TMMSLDP", "LocalDeviceLockAction ready to start lock")
                            // The source checks are not exclusive; when several flags are set,
                            // fromSim runs last and its LOCK_SIM value of true wins.
                            if (fromPortal) {
                                NetworkUtils.setLockState(true)
                                NetworkUtils.mmkv?.putBoolean("LOCK_SIM", false)
                            }
                            if (fromUninstall && !skipUninstallLock) {
                                // Only the uninstall path catches FeatureUnsupportException; the
                                // portal and SIM paths let it propagate.
                                try {
                                    NetworkUtils.setLockState(true)
                                    NetworkUtils.mmkv?.putBoolean("LOCK_SIM", false)
                                } catch (e: FeatureUnsupportException) {
                                    e.printStackTrace()
                                }
                            }
                            if (fromSim) {
                                NetworkUtils.setLockState(true)
                                NetworkUtils.mmkv?.putBoolean("LOCK_SIM", true)
                            }
                            val sourcePortal = action.forceLock
                            val sourceUninstall = action.notifyUser
                            val sourceSim = action.lockScreen
                            // Each event goes out on both EventBus and EventRelay, so a listener
                            // registered on both gets it twice.
                            EventBus.postOnIo(CoroutineJobs.getEventBus(), SnoopSourceEvent(sourcePortal, sourceUninstall, sourceSim))
                            EventRelay.post(ScopeProvider.defaultScope(), SnoopSourceEvent(sourcePortal, sourceUninstall, sourceSim))
                            EventBus.postOnIo(CoroutineJobs.getEventBus(), LockStartedEvent())
                            EventRelay.post(ScopeProvider.defaultScope(), LockStartedEvent())
                            val monitor = LockPhoneMonitor(AppGlobals.appContext)
                            val thread = Thread(monitor)
                            // Cleared before the monitor thread starts so the thread never sees a
                            // leftover unlocked state from a previous lock.
                            LockState.unlocked.set(false)
                            thread.start()
                        }
                    }
                }
                return Unit
            }
            10 -> {
                arg as UnlockRequestEvent
                if (LocalDeviceUnlockAction().canPerform(false, false)) {
                    TmmsLogger2.debugTagged("TMMSLDP", "LocalDeviceUnlockAction sLocking: " + LockState.isLocking)
                    // The stored lock state is cleared before the unlock events are posted.
                    NetworkUtils.setLockState(false)
                    NetworkUtils.mmkv?.putBoolean("LOCK_SIM", false)
                    LockState.unlocked.set(true)
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), UnlockedEvent())
                    EventRelay.post(ScopeProvider.defaultScope(), UnlockedEvent())
                    // UninstallUnlockedEvent is sent only for locks started from uninstall
                    // protection, and the flag is reset so it fires once per lock.
                    if (LockState.lockedByUninstall) {
                        EventBus.postOnIo(CoroutineJobs.getEventBus(), UninstallUnlockedEvent())
                        EventRelay.post(ScopeProvider.defaultScope(), UninstallUnlockedEvent())
                        LockState.lockedByUninstall = false
                    }
                    // LockReleasedEvent fires only when a lock was active, so repeated unlock
                    // requests do not post it again.
                    if (LockState.isLocking) {
                        LockState.isLocking = false
                        EventBus.postOnIo(CoroutineJobs.getEventBus(), LockReleasedEvent())
                        EventRelay.post(ScopeProvider.defaultScope(), LockReleasedEvent())
                    }
                }
                return Unit
            }
            11 -> {
                val holder = arg as BooleanHolder
                val enabled = holder.enabled
                if (CompatBase(enabled).canPerform(false, false)) {
                    val task = FeatureTask(enabled)
                    // The task runs on a new thread so the caller is not blocked.
                    Thread(TaskRunnable(task, 10)).start()
                }
                return Unit
            }
            12 -> {
                LogHelper.checkValue(arg)
                // This branch never returns normally; after checkValue it always throws.
                throw NullPointerException()
            }
            13 -> {
                LogHelper.checkValue(arg)
                throw NullPointerException()
            }
            14 -> {
                val tag = arg as ActivityTagHolder
                val listener = AppLockManager.listener
                if (listener != null && !LicenseUtils.isRestricted((listener as LockScreenRegistry).context) &&
                    SelfLockManager.enabled
                ) {
                    // The self-lock event is skipped when the lock state reported for that package
                    // is 2.
                    if (AppLockManager.getAppLockState("com.pelsavio.tmmssuite.oemnttw.jp") != 2) {
                        val activityName = tag.activityName
                        EventBus.postOnIo(CoroutineJobs.getEventBus(), ActivityNameHolder(activityName))
                        EventRelay.post(ScopeProvider.defaultScope(), ActivityNameHolder(activityName))
                    }
                }
                return Unit
            }
            15 -> {
                val holder = arg as ActivityNameHolder
                if (SelfLockManager.pendingSettingsIntent != null &&
                    !SelfLockManager.whitelist.contains(SelfLockManager.currentPackage) &&
                    !SelfLockManager.lockedPackages.contains(SelfLockManager.currentPackage)
                ) {
                    // The leading underscore is prefixed to the activity name before it is passed
                    // as A11yEventInfo.
                    AppLockOverlay.onAppLaunch(A11yEventInfo("_" + holder.activityName, null))
                }
                return Unit
            }
            16 -> {
                arg as MonitorEvent
                FeatureFlags.start()
                return Unit
            }
            17 -> {
                arg as PasswordFailedEvent
                // Only handled below API 26; on newer systems a failed password does nothing here.
                if (Build.VERSION.SDK_INT < 26) {
                    // Throws NumberFormatException if the stored attempt count is not an integer,
                    // and a threshold of 0 makes the modulo below throw ArithmeticException.
                    val threshold = Integer.parseInt(AppPrefs.getSnoopCameraIncorrectAttempts())
                    val context = AppGlobals.appContext!!
                    AdminSetup.initialize(context, null)
                    // Both are dereferenced with !!, so they must be set by AdminSetup.initialize;
                    // otherwise this throws.
                    val policyManager = CrossPromotion.policyManager!!
                    val adminComponent = CrossPromotion.adminComponent!!
                    var failedAttempts: Int
                    if (policyManager.isAdminActive(adminComponent)) {
                        try {
                            failedAttempts = CrossPromotion.policyManager!!.currentFailedPasswordAttempts
                        } catch (e: Exception) {
                            e.printStackTrace()
                            TmmsLogger2.debugTagged("DeviceAdmin", "DeviceAdmin cannot get Current Failed Password Attempts")
                            failedAttempts = 0
                        }
                    } else {
                        failedAttempts = 0
                    }
                    // Fall back to the app's own counter when the system reports no failures
                    if (failedAttempts == 0) {
                        val prefs = AppPrefs.sharedPrefs
                        failedAttempts = prefs.getInt("snoop_camera_system_incorrect_attempts", 0) + 1
                        prefs.putInt("snoop_camera_system_incorrect_attempts", failedAttempts)
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    val lastTick = NetworkUtils.lastSnapTime
                    TmmsLogger2.debugTagged(
                        "AntiTheftLogicRelayLayer",
                        "password failed times:$failedAttempts;lastTick:$lastTick;interval:${currentTimeMillis - lastTick}"
                    )
                    // A photo is requested on every multiple of the threshold, e.g. with threshold
                    // 3 at attempts 3, 6, 9, and never twice within 10000 ms.
                    if (failedAttempts > 0 && failedAttempts % threshold == 0 &&
                        currentTimeMillis - NetworkUtils.lastSnapTime > 10000L && AppPrefs.isSnoopCameraEnabled()
                    ) {
                        val intent = Intent().apply {
                            action = "PASSWORD_FAILURE_TAKE_PICTURE"
                            putExtra("SnapReason", "SystemLock")
                        }
                        AppUtils.sendLocalBroadcast(AppGlobals.appContext, intent)
                        NetworkUtils.lastSnapTime = currentTimeMillis
                        // After a photo the app's own counter starts over from zero.
                        AppPrefs.sharedPrefs.putInt("snoop_camera_system_incorrect_attempts", 0)
                    }
                }
                return Unit
            }
            18 -> {
                arg as UnlockedEvent
                val service = LockScreenUIService.instance
                if (service != null) {
                    service.unlockCurrent()
                }
                return Unit
            }
            19 -> {
                val flags = arg as FlagSet2
                val fromPortal = flags.flagOne
                val fromUninstall = flags.flagTwo
                val fromSim = flags.flagThree
                val manager = NetworkJobManager.getInstance(AppGlobals.appContext)
                // Status is reported from the caller's source flags plus the current license and
                // login state.
                SharedHelpers.d(fromPortal, fromUninstall, fromSim, LdpUtils.isLdpPremiumActive(), manager.isLogin())
                return Unit
            }
            20 -> {
                arg as UninstallUnlockedEvent
                val context = AppGlobals.appContext!!
                AdminSetup.reset(context)
                return Unit
            }
            21 -> {
                handleLockStarted(arg)
                return Unit
            }
            22 -> {
                arg as SimCheckEvent
                val context = AppGlobals.appContext
                // The saved IMSI is read before the current one; if none was saved, the current
                // SIM is stored and the phone is unlocked.
                val savedImsi: String? = NetworkUtils.mmkv?.getString("SimIMSI", null)
                val imsi = PolicyChecker.getImsi(context)
                // With no readable IMSI nothing is saved or unlocked.
                if (imsi != null) {
                    TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "get IMSI = $imsi")
                    if (savedImsi == null) {
                        TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "sim card be inserted")
                        NetworkUtils.saveImsi(imsi)
                    } else {
                        var str2: String? = null
                        // Only the last 10 characters are compared; an IMSI of 10 characters or
                        // fewer becomes null on either side.
                        val str1: String? = if (savedImsi.length > 10) {
                            savedImsi.substring(savedImsi.length - 10)
                        } else {
                            null
                        }
                        if (imsi.length > 10) {
                            str2 = imsi.substring(imsi.length - 10)
                        }
                        TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "The last 10 char of str1 = $str1, str2 = $str2")
                        // A differing SIM keeps the phone locked; two short IMSIs compare as null
                        // == null and unlock.
                        if (str1 != str2) {
                            return Unit
                        }
                        TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "get IMSI, and it is equal to the old, unlock")
                    }
                    TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "unLockPhone")
                    val service = LockScreenUIService.instance
                    if (service != null) {
                        service.unlockCurrent()
                    }
                }
                return Unit
            }
            23 -> {
                val request = arg as BooleanFlag
                val context = AppGlobals.appContext
                // enabled opens the lock activity directly; otherwise the UI service is started
                // unless it is already running.
                if (request.enabled) {
                    val intent = Intent(context, LockScreenActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND)
                    context!!.startActivity(intent)
                } else if (!LockScreenUIService.running.get()) {
                    TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "start to lock from lockphone!")
                    // startService can throw IllegalStateException when the app may not start
                    // background services; the failure is only logged.
                    try {
                        context!!.startService(Intent(context, LockScreenUIService::class.java))
                    } catch (e: IllegalStateException) {
                        TmmsLogger2.errorMessage("Not allowed to start service LockScreenUIService")
                    }
                }
                return Unit
            }
            24 -> {
                arg as DisableLockEvent
                try {
                    // Sets the lock state only when the license is not enabled;
                    // FeatureUnsupportException is ignored.
                    if (!LdpUtils.isLdpPremiumActive()) {
                        NetworkUtils.setLockState(true)
                    }
                } catch (e: FeatureUnsupportException) {
                    e.printStackTrace()
                }
                return Unit
            }
            25 -> {
                arg as LockReleasedEvent
                val context = AppGlobals.appContext
                val manager = NetworkJobManager.getInstance(context)
                // Falls back to the application context so the receiver can still be unregistered
                // when the monitor never set its own.
                if (LockPhoneMonitor.appContext == null && context != null) {
                    LockPhoneMonitor.appContext = context.applicationContext
                }
                val userSwitchReceiver = LockPhoneMonitor.userSwitchReceiver
                if (userSwitchReceiver != null) {
                    val c = LockPhoneMonitor.appContext
                    if (c != null) {
                        c.unregisterReceiver(userSwitchReceiver)
                        // Cleared after unregistering so a second release does not unregister the
                        // same receiver again, which would throw.
                        LockPhoneMonitor.userSwitchReceiver = null
                    }
                }
                // The current SIM is saved as the reference for later SIM checks.
                NetworkUtils.saveImsi(PolicyChecker.getImsi(context))
                manager.startChangeSuperKey(true)
                val prefs = AppPrefs.sharedPrefs
                val transitionId = prefs.getString("TRANSITION_ID", null)
                // A pending transition id is sent once with the unlock and then removed.
                if (transitionId != null) {
                    TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "unlock, send back transion id:$transitionId")
                    manager.startDeviceUnlock(true, transitionId)
                    prefs.putString("TRANSITION_ID", null)
                }
                return Unit
            }
            26 -> {
                // Checked in order portal, uninstall, SIM, so only the first set flag is stored;
                // with none set the old value stays.
                val source = arg as SnoopSourceEvent
                if (source.fromPortal) {
                    AppPrefs.sharedPrefs.putString("snoop_camera_source", "from_portal")
                } else if (source.fromUninstall) {
                    AppPrefs.sharedPrefs.putString("snoop_camera_source", "from_uninstall_protection")
                } else if (source.fromSim) {
                    AppPrefs.sharedPrefs.putString("snoop_camera_source", "from_sim_lock")
                }
                return Unit
            }
            27 -> {
                LogHelper.checkValue(arg)
                throw NullPointerException()
            }
            28 -> {
                val report = arg as LocationReport
                val label = report.message
                val note = report.name
                val source = report.error
                LogHelper.logConcat("Location Type ", label, "AntiTheftLogicRelayLayer")
                val manager = NetworkJobManager.getInstance(AppGlobals.appContext)
                val location = report.location
                // Placeholder locations with this provider name are not uploaded.
                if ("EMPTY_LOCATION_PROVIDER" != location.provider) {
                    TmmsLogger2.debugTagged("AntiTheftLogicRelayLayer", "upload location, location type $label, trigger event $note")
                    manager.startUpdateLocation(
                        true,
                        source,
                        location.latitude.toString(),
                        location.longitude.toString(),
                        (location.time / 1000).toString(),
                        (location.accuracy / 1000).toString(),
                        if (report.syncAvailable) "1" else "0",
                        label,
                        note
                    )
                }
                return Unit
            }
            else -> {
                arg as UninstallCheckEvent
                val manager = NetworkJobManager.getInstance(AppGlobals.appContext)
                val mode = ProtectionState.getMode(AppGlobals.appContext, LdpUtils.isLdpPremiumActive(), true, manager.isLogin())
                // Uninstall protection is reported only when the mode is 2.
                if (mode == 2) {
                    TmmsLogger2.debugTagged("AntiTheftUIEventLayer", "uninstall protection on")
                    SharedHelpers.d(false, true, false, LdpUtils.isLdpPremiumActive(), manager.isLogin())
                }
                return Unit
            }
        }
    }

    companion object {
        @JvmField val Factory = ActionDispatcher(0)
        @JvmField val DialogDismiss = ActionDispatcher(7)
        @JvmField val GetLocation = ActionDispatcher(8)
        @JvmField val LocalLock = ActionDispatcher(9)
        @JvmField val LocalUnlock = ActionDispatcher(10)
        @JvmField val FeatureCheck = ActionDispatcher(11)
        @JvmField val ErrorA = ActionDispatcher(12)
        @JvmField val ErrorB = ActionDispatcher(13)
        @JvmField val OemSync = ActionDispatcher(14)
        @JvmField val SendTrigger = ActionDispatcher(15)
        @JvmField val FlushLogs = ActionDispatcher(16)
        @JvmField val PasswordFailure = ActionDispatcher(17)
        @JvmField val LockScreenRefresh = ActionDispatcher(18)
        @JvmField val NetworkLocation = ActionDispatcher(19)
        @JvmField val ClearState = ActionDispatcher(20)
        @JvmField val FlushLock = ActionDispatcher(21)
        @JvmField val ImsiCheck = ActionDispatcher(22)
        @JvmField val LockActivityStart = ActionDispatcher(23)
        @JvmField val DisableLock = ActionDispatcher(24)
        @JvmField val UserSwitchReset = ActionDispatcher(25)
        @JvmField val SnoopSource = ActionDispatcher(26)
        @JvmField val ErrorC = ActionDispatcher(27)
        @JvmField val UploadLocation = ActionDispatcher(28)
        @JvmField val UninstallCheck = ActionDispatcher(29)

        @JvmStatic
        private fun handleLockStarted(event: Any?) {
            event as LockStartedEvent
            AntiTheftConstants.defaultValue
            // Takes and releases the class lock with an empty body, so it only waits for any other
            // holder of that lock.
            synchronized(AntiTheftConstants::class.java) {
            }
        }
    }
}

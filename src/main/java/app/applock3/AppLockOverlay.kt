/*
 * Shows and removes app lock screens, either as overlay views added to the WindowManager or by
 * starting AppLockScreenActivity. onAppLaunch runs the gate checks and then picks the overlay path
 * (lockByView) or the activity path (lockByActivity). unlockPackage and dismissAll take overlays
 * down again. overlayViews, keyed by package name, is the only record of which overlays are on
 * screen, so views and map entries must be added and removed together. Most paths need host to be
 * set and cast it to LockScreenRegistry for its context.
 */
package app.applock3

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import app.applock2.AppLockCallbacks
import app.applock2.AppLockHostCallback
import app.applock4.LockScreenView
import app.common2.AccountUtils
import app.core.BackgroundRunner
import app.core.CoroutineJobs
import app.core.EventBus
import app.core.ServiceProvider
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.icon.PermissionUtils2
import app.prefs.AppPrefs
import jalnobex.A11yEventInfo
import billing.LicenseUtils
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView
import app.core2.DeviceUtils
import events.UpdateTask
import lazy.LazyValue
import session.AppSession
import text.StringUtils2

object AppLockOverlay {
    val overlayViews = HashMap<String, LockScreenView>()
    var host: AppLockHostCallback? = null
    val windowManager: LazyValue<WindowManager> =
        AppScope.lazyValue<WindowManager>(ServiceProvider.CONTEXT_WINDOW_MANAGER_PROVIDER)
    val layoutParams: LazyValue<WindowManager.LayoutParams> =
        AppScope.lazyValue<WindowManager.LayoutParams>(ServiceProvider.OVERLAY_PARAMS_PROVIDER)

    init {
        // Register event listeners
        AppLockCallbacks.eventListeners.add(ModeHolder(1))
        AppLockCallbacks.lockStateListeners.add(PackageStopHandler())
        AppLockCallbacks.resultListeners.add(PackageEventHandler(1))
        AppLockCallbacks.packageListeners.add(Logger())
    }

    @JvmStatic
    fun dismissAll() {
        // With an empty map the method returns before lockScreenState is touched.
        if (overlayViews.entries.size == 0) return

        val overlayIterator: Iterator<Map.Entry<String, LockScreenView>> = overlayViews.entries.iterator()
        while (overlayIterator.hasNext()) {
            val value = overlayViews[overlayIterator.next().key]
            // Each view is removed inside its own try, so one failing view does not stop the rest.
            // The map is cleared afterwards in all cases.
            try {
                (value?.fingerprintView as AppLockScreenFingerprintView?)?.dismiss()
                value?.let {
                    (it.view as LockScreenView).hideFingerprint()
                    windowManager.value.removeView(it.view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }
        }

        if (host != null) {
            AccountUtils.lockScreenState = 0
        }
        overlayViews.clear()
    }

    @JvmStatic
    fun isExemptPackage(event: A11yEventInfo): Boolean {
        val packageName = event.packageName
        // Example: "_com.example" matches when "com.example" is in SelfLockManager.lockedPackages.
        // A name without the leading underscore never matches.
        return packageName != null && StringUtils2.startsWith(packageName, "_", false)
            && SelfLockManager.lockedPackages.contains(packageName.substring(1))
    }

    @JvmStatic
    fun isOverlayAllowed(overlayPermitted: Boolean): Boolean {
        // Returns false when overlayPermitted is false or the device matches one of the listed
        // manufacturer and model pairs. One further pair is rejected in every case. Example: on an
        // unlisted device with overlays permitted, the result is true.
        return (!overlayPermitted
            || (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER == "FUJITSU TOSHIBA MOBILE COMMUNICATIONS LIMITED" 
                && !TextUtils.isEmpty(Build.MODEL) && Build.MODEL == "IS12F")
            || DeviceUtils.isDeviceMatch("HUAWEI", "U8860")
            || DeviceUtils.isDeviceMatch("OPPO", "CPH1607")
            || DeviceUtils.isDeviceMatch("Sony", "G8232")).not()
            && DeviceUtils.isDeviceMatch("samsung", "GT-N8010").not()
    }

    @JvmStatic
    fun lockByActivity(pkgName: String, className: String) {
        TmmsLogger2.errorMessage("applock---lock by activity: $pkgName")
        val registry = host
        // With no host, nothing is started.
        if (registry != null) {
            val context = (registry as app.main.LockScreenRegistry).context
            val intentAppLock = Intent()
            intentAppLock.setClass(context, AppLockScreenActivity::class.java)
            intentAppLock.addFlags(268435456)
            intentAppLock.addFlags(1073741824)
            intentAppLock.putExtra("extra_pkg_name", pkgName)
            intentAppLock.putExtra("extra_class_name", className)
            intentAppLock.putExtra("extra_disable_fingerprint", false)
            context.startActivity(intentAppLock)
        }
    }

    @JvmStatic
    fun lockByView(pkgName: String, className: String): Boolean {
        // Returns true even when an overlay for pkgName already exists. Any exception, including a
        // null appContext or host reaching !!, gives false.
        return try {
            TmmsLogger2.errorMessage("applock---lock by view: $pkgName")
            val scope = AppSession.scope()
            // Both update requests are issued on every call, before the check for an existing
            // overlay.
            BackgroundRunner.launchIo(scope, UpdateTask())
            val eventBus = CoroutineJobs.getEventBus()
            EventBus.postOnIo(eventBus, UpdateTask())

            if (overlayViews.containsKey(pkgName).not()) {
                val context = AppGlobals.appContext!!
                val registry = host!!
                val createLockScreen = (registry as app.main.LockScreenRegistry).createLockScreen(context, pkgName, className)
                windowManager.value.addView(createLockScreen.view, layoutParams.value)
                // The overlay is recorded only after addView succeeds, so a failed add leaves no
                // map entry.
                overlayViews[pkgName] = createLockScreen
                createLockScreen.showFingerprint()
                createLockScreen.setFingerprintVisible(true)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    @Synchronized
    fun onAppLaunch(event: A11yEventInfo): Boolean {
        // While a host exists, the "tmms_enter_sys_setting" preference suppresses locking.
        if (host != null && AppPrefs.sharedPrefs.getBoolean("tmms_enter_sys_setting", false)) return false

        // The host, license and empty-name checks apply only to names without the underscore mark;
        // marked names skip them.
        if (isExemptPackage(event).not()) {
            if (host == null || LicenseUtils.isLicenseExpired((host as app.main.LockScreenRegistry).context)) return false
            if (event.packageName.isNullOrEmpty()) return false
        }

        // On API 29 and above, the settings package always takes the activity path.
        val isSettings = Build.VERSION.SDK_INT >= 29 && ("com.android.settings" == event.packageName)
        // Example: an underscore-marked package with no host gets isOverlayAllowed(false), which
        // is false. lockByActivity then runs, does nothing, and true is still returned.
        return if (isOverlayAllowed(host != null && PermissionUtils2.canDrawOverlays((host as app.main.LockScreenRegistry).context))
            && !isSettings && (!DeviceUtils.isDeviceMatch("samsung", "") || !isExemptPackage(event))
        ) {
            // The !! holds because either the non-empty check passed or isExemptPackage required a
            // non-null name.
            lockByView(event.packageName!!, event.className ?: "")
        } else {
            lockByActivity(event.packageName!!, event.className ?: "")
            true
        }
    }

    @Synchronized
    fun unlockPackage(pkgName: String) {
        // An underscore-marked name dismisses every overlay, not only one.
        if (StringUtils2.startsWith(pkgName, "_", false)) {
            dismissAll()
            return
        }
        if (overlayViews.containsKey(pkgName)) {
            try {
                val value = overlayViews[pkgName]
                // The fingerprint dismissal has its own try, so a failure there still lets the
                // view be removed.
                try {
                    (value?.fingerprintView as AppLockScreenFingerprintView?)?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                value?.let {
                    (it.view as LockScreenView).hideFingerprint()
                    windowManager.value.removeView(it.view)
                }
                overlayViews[pkgName]?.clear()
                // Reached only when removeView succeeded. An exception above is swallowed by the
                // outer catch and leaves the entry in the map.
                overlayViews.remove(pkgName)
                if (host != null) {
                    AccountUtils.lockScreenState = 0
                }
            } catch (e: Exception) {
            }
        }
    }
}

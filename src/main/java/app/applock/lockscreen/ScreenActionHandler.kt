/*
 * Callback whose `target` and `type` pick one of three jobs. Type 0 reacts to an EnabledFlag on an
 * AppLockScreenFingerprintView. It starts keyguard detection through the view's launcher when the
 * app is in the foreground and the flag is set, and dismisses the view when the app is not in the
 * foreground. Type 2 deactivates a LockChecker's callback and schedules follow-up work 31 seconds
 * later. Type 1 and all other types mark an unlock flag on a lock screen view.
 */
package app.applock.lockscreen

import android.app.ActivityManager
import app.applock.EnabledFlag
import app.applock.FingerprintHelperHolder
import app.applock.LockEvent
import functions.Callback
import runtime.UnitValue
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

class ScreenActionHandler(
    val target: Any?,
    val type: Int
) : Lambda<Any?>(1), Callback<Any?, Any?> {

    /**
     * Type 1 sets actionStarted on an AppLockScreenView; every other type reaching here sets
     * unusedFlag on an ApplockScreenViewOIDC.
     */
    fun setUnlockFlag(value: UnlockEvent) {
        when (type) {
            1 -> {
                val view = target as AppLockScreenView
                view.actionStarted = true
            }
            else -> {
                val view = target as ApplockScreenViewOIDC
                view.unusedFlag = true
            }
        }
    }

    override fun invoke(input: Any?): Any {
        val result = UnitValue

        when (type) {
            0 -> {
                val value = input as EnabledFlag
                val fpHelper = FingerprintHelperHolder.helper
                val view = target as AppLockScreenFingerprintView
                val context = view.context
                val appContext = context.applicationContext

                // Only continue while this app's process is in the foreground
                val activityManager = appContext.getSystemService("activity") as ActivityManager
                val running = activityManager.runningAppProcesses
                var isRunning = false

                // A null or empty process list leaves isRunning false, so the view is dismissed.
                if (running != null && running.isNotEmpty()) {
                    for (i in running.indices) {
                        val element = running[i]
                        if (element.processName == appContext.packageName) {
                            // Only the first process named like the package is checked. Importance
                            // 100 is IMPORTANCE_FOREGROUND, so a process that is merely visible
                            // counts as not running.
                            val pid = element.importance == 100
                            isRunning = pid
                            break
                        }
                    }
                }

                if (isRunning) {
                    // In the foreground with the flag off, nothing happens: no detection starts
                    // and the view stays.
                    if (value.enabled) {
                        val context = view.context
                        val dismissOnUnlock = view.lockEnabled
                        val launcherInstance = view.launcher
                        launcherInstance.startDetection(context, dismissOnUnlock)
                    }
                } else {
                    view.dismiss()
                }
            }
            1 -> {
                val value = input as UnlockEvent
                setUnlockFlag(value)
            }
            2 -> {
                val value = input as LockEvent
                val lockChecker = target as LockChecker
                lockChecker.callback.setActive(false)
                val handler = lockChecker.handler
                // TimeUnit.SECONDS.toMillis(31) gives 31000 ms before
                // FeaturesPagerAdapter(lockChecker, 0) runs on the checker's handler.
                handler.postDelayed(FeaturesPagerAdapter(lockChecker, 0), TimeUnit.SECONDS.toMillis(31L))
            }
            else -> {
                val value = input as UnlockEvent
                setUnlockFlag(value)
            }
        }

        return result
    }
}

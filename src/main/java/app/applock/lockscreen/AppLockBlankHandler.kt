/*
 * Callback bound to an AppLockBlankActivity, with `type` choosing how its single input is read.
 * Type 0 casts the input to FlagHolder and finishes the activity when its enabled flag is false.
 * Any other type casts it to FingerprintEvent, logs, and sets the activity's paused and
 * shouldStart flags. Either way it returns UnitValue.
 */
package app.applock.lockscreen

import app.applock.FingerprintEvent
import app.core2.TmmsLogger2
import functions.Callback
import runtime.UnitValue
import app.main.FlagHolder
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockBlankActivity
import kotlin.jvm.internal.Lambda

class AppLockBlankHandler(
    val activity: AppLockBlankActivity,
    val type: Int
) : Lambda<Any?>(1), Callback<Any?, Any?> {

    public override fun invoke(input: Any?): Any {
        val result = UnitValue

        when (type) {
            0 -> {
                val flagHolder = input as FlagHolder
                if (!flagHolder.enabled) {
                    TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity finish due to screen off")
                    activity.finish()
                }
            }
            else -> {
                val event = input as FingerprintEvent
                TmmsLogger2.debugTagged("AppLock", "fingerprintViewDismissed")
                activity.paused = true
                activity.shouldStart = true
            }
        }

        return result
    }
}

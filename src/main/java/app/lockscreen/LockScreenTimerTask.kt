/*
 * A TimerTask whose job is fixed by the constructor that built it. For a LocationFetcher it
 * delivers a location with an activity flag. For a fingerprint lock view it starts the fingerprint
 * check once the keyguard is unlocked. The stored Boolean is read on every run.
 */
package app.lockscreen

import app.applock.lockscreen.FingerprintCheckJob
import app.coroutine.AppScope
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimerTask

internal class LockScreenTimerTask : TimerTask {
    private val kind: Int
    private val target: Any
    private val flag: Boolean

    constructor(view: AppLockScreenFingerprintView, initial: Boolean) {
        kind = 1
        target = view
        flag = initial
    }

    constructor(fetcher: LocationFetcher, run: Boolean) {
        kind = 0
        target = fetcher
        flag = run
    }

    override fun run() {
        when (kind) {
            0 -> {
                val fetcher = target as LocationFetcher
                // True when flag is set, or when the primary source is off and either a secondary
                // location exists or the secondary source is also off. Example: flag false,
                // primary off, secondary on, no secondary location gives false.
                val anyActive = flag || ((!fetcher.primaryEnabled && fetcher.secondaryLocation != null) || (!fetcher.primaryEnabled && !fetcher.secondaryEnabled))
                fetcher.deliverLocation(anyActive)
            }
            else -> {
                val view = target as AppLockScreenFingerprintView
                // While the keyguard is locked this run does nothing and leaves detectTimer
                // running.
                if (!view.keyguardManager.isKeyguardLocked) {
                    AppScope.scope().launch(Dispatchers.Main.immediate) {
                        FingerprintCheckJob(view, flag, null).invokeSuspend(runtime.UnitValue)
                    }
                    view.detectTimer?.cancel()
                }
            }
        }
    }

}

/*
 * Timer task that polls the keyguard: while it is locked, each run does nothing. Once it is
 * unlocked, the task launches FingerprintAuthLambda on the main thread with the shared fingerprint
 * state and dismissOnUnlock, then cancels the owning helper's timer so polling stops.
 */
package app.applock.lockscreen

import android.app.KeyguardManager
import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimerTask

class FingerprintDetectTask(
    val keyguardManager: KeyguardManager,
    val helper: FingerprintHelper,
    val state: app.applock.FingerprintHelper,
    val dismissOnUnlock: Boolean
) : TimerTask() {

    override fun run() {
        if (!keyguardManager.isKeyguardLocked) {
            val scope = AppScope.scope()
            scope.launch(Dispatchers.Main.immediate) { FingerprintAuthLambda(state, dismissOnUnlock, null).invokeSuspend(runtime.UnitValue) }
            val timer = helper.timer
            timer?.cancel()
        }
    }
}

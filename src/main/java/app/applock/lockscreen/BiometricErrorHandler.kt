package app.applock.lockscreen

import app.core2.TmmsLogger2
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.BiometricHoldingActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body run when the system biometric prompt ends with an error (cancelled, negative
 * button, lockout, no hardware...). The prompt is gone, so the transparent holding activity is
 * closed and the app lock screen underneath takes the PIN, pattern or password instead.
 */
class BiometricErrorHandler(
    val errorCode: Int,
    val errString: CharSequence,
    val activity: BiometricHoldingActivity,
    val ended: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        TmmsLogger2.errorTagged("Biometric", "Authentication error: $errorCode $errString")
        ended.element = true
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}

/*
 * Relays BiometricPrompt results to the holding activity by launching work on its lifecycle scope
 * with Dispatchers.Main.immediate, which runs the block at once when already on the main thread.
 * Errors go to BiometricErrorHandler with the code, message, activity and shared BooleanRef.
 * Success runs BiometricSuccessAction with callerId and cbName, and a rejected attempt runs
 * BiometricFailureAction with callerId.
 */
package app.applock.lockscreen

import app.core2.AppUtils
import app.main.SupportUtils
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.BiometricHoldingActivity
import androidx.biometric.BiometricPrompt
import kotlin.jvm.internal.Ref.BooleanRef
import runtime.UnitValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BiometricAuthCallback(
    val activity: BiometricHoldingActivity,
    val context: BooleanRef,
    val callerId: String?,
    val cbName: String?
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(
        errorCode: Int,
        errString: CharSequence
    ) {
        val scope = AppUtils.getLifecycleScope(activity)
        // The BooleanRef is passed by reference, so whatever the handler writes to it is seen by
        // every other holder of the same ref.
        scope.launch(Dispatchers.Main.immediate, block = BiometricErrorHandler(errorCode, errString, activity, context))
    }

    public override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        val scope = AppUtils.getLifecycleScope(activity)
        scope.launch(Dispatchers.Main.immediate) { BiometricSuccessAction(callerId, cbName, activity, null).invokeSuspend(UnitValue) }
    }

    public override fun onAuthenticationFailed() {
        val scope = AppUtils.getLifecycleScope(activity)
        scope.launch(Dispatchers.Main.immediate) { BiometricFailureAction(callerId, activity, null).invokeSuspend(UnitValue) }
    }
}

package app.applock.lockscreen

import app.core2.AppUtils
import app.main.SupportUtils
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.BiometricHoldingActivity
import kotlin.jvm.internal.u_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each callback is launched on the activity's lifecycle scope, so it is dropped once the activity
 * is destroyed.
 */
class BiometricAuthCallback(
    val activity: BiometricHoldingActivity,
    val context: u_2,
    val callerId: String,
    val cbName: String
) : SupportUtils() {

    override fun onProgress(
        errorCode: Int,
        errString: CharSequence
    ) {
        val scope = AppUtils.getLifecycleScope(activity)
        // Main.immediate runs the handler at once when already on the main thread instead of
        // queueing it.
        scope.launch(Dispatchers.Main.immediate, block = BiometricErrorHandler(errorCode, errString, activity, context))
    }

    public override fun onAuthResult(result: androidx.biometric.v_2) {
        val scope = AppUtils.getLifecycleScope(activity)
        scope.launch(Dispatchers.Main.immediate, block = BiometricSuccessAction(callerId, cbName, activity))
    }

    public override fun onCancel() {
        val scope = AppUtils.getLifecycleScope(activity)
        scope.launch(Dispatchers.Main.immediate, block = BiometricFailureAction(callerId, activity))
    }
}

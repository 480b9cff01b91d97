/*
 * Starts BiometricHoldingActivity for the app a lock screen view is guarding, copying that view's
 * packageName and activityName into the package_name and class_name extras. Type 0 expects an
 * AppLockScreenView and any other type an ApplockScreenViewOIDC, so a mismatched layout throws
 * ClassCastException. invoke returns UnitValue after starting the activity, or null when the
 * application context is unset.
 */
package app.applock.lockscreen

import android.content.Intent
import android.widget.FrameLayout
import app.core2.AppGlobals
import app.functions.Function0
import runtime.UnitValue
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.BiometricHoldingActivity
import kotlin.jvm.internal.Lambda

class BiometricLaunchAction(
    val layout: FrameLayout,
    val type: Int
) : Lambda<Any?>(0), Function0<Any?> {

    fun launchBiometricActivity(): UnitValue? {
        val result = UnitValue

        val intent = Intent(AppGlobals.appContext, BiometricHoldingActivity::class.java)
        // The start goes through the application context rather than an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        when (type) {
            0 -> {
                val view = layout as AppLockScreenView
                intent.putExtra("package_name", view.packageName)
                intent.putExtra("class_name", view.activityName)
            }
            else -> {
                val view = layout as ApplockScreenViewOIDC
                intent.putExtra("package_name", view.packageName)
                intent.putExtra("class_name", view.activityName)
            }
        }

        val context = AppGlobals.appContext
        if (context == null) {
            return null
        }
        context.startActivity(intent)
        return result
    }

    /**
     * Both branches call the same method, which resolves the view type itself.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> launchBiometricActivity()
            else -> launchBiometricActivity()
        }
    }
}

/*
 * Reports a skipped permission step and returns to the caller. It logs the granted permissions as
 * a comma-joined list for the onboarding source. It then waits 50 ms and finishes the activity
 * with result code 20, passing extras that describe the source and the granted permissions.
 */
package app.permissions

import android.content.Intent
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import app.billing.PermissionFormatters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.core2.AppGlobals

/**
 * Handles skipping the permission step: tracks the skip, then returns the
 * granted permissions to the caller and closes the screen.
 */
class PermissionsSkipCoroutine(private val activity: ComboPermissionsActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = this.activity
        val granted = activity.viewModel.getGrantedPermissions()
        val str = granted.joinToString(",", transform = PermissionFormatters.NAME)
        // Only the listed source values are tracked. Any other source skips straight to telemetry.
        when (activity.from) {
            "f_store_mob" -> {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackMOBPermissionComplete("skipped", str)
            }
            
            "f_organic_full_oot", "f_organic_lite_oot", "f_organic_full_classical", "f_organic_lite_classical" -> {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackNewOnBoardingPermissionComplete("skipped", str)
            }
        }
        TelemetryCollectionManager.firstPermissionSkip()
        delay(50L)

        val intent = Intent()
        // This is true exactly when the source is one of the five listed values. For example,
        // "f_store_mob" sets this and the next flag to true, "f_organic_lite_oot" sets only this
        // one to true, and any other source sets both to false.
        intent.putExtra("key_need_enable_noti_scan", !(activity.from != "f_store_mob" && activity.from != "f_organic_full_classical" && activity.from != "f_organic_lite_classical" && activity.from != "f_organic_full_oot" && activity.from != "f_organic_lite_oot"))
        intent.putExtra("key_from_onboard_permission", activity.from == "f_store_mob")
        intent.putExtra("r_from", activity.from)
        intent.putExtra("granted_permissions", granted)

        // The result is set before finish so the caller receives these extras.
        activity.setResult(20, intent)
        activity.finish()
    }
}

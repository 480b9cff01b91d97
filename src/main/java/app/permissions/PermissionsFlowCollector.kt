package app.permissions

import android.content.Intent
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's event flow for the permissions screen.
 */
class PermissionsFlowCollector(private val activity: ComboPermissionsActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val events = this.activity.viewModel.events
        // collect suspends until the flow ends or the coroutine is cancelled.
        events.collect { event -> onEvent(event) }
    }

    /**
     * "finish" (every group granted) closes the wizard with RESULT_DONE and the same extras that
     * skip() sends with its RESULT_SKIPPED; other events are ignored.
     */
    private fun onEvent(event: Any?) {
        if (event != "finish" || activity.isFinishing) {
            return
        }
        val data = Intent()
        data.putExtra("key_from_onboard_permission", "f_store_mob" == activity.from)
        data.putExtra("r_from", activity.from)
        data.putExtra("granted_permissions", activity.viewModel.getGrantedPermissions())
        activity.setResult(ComboPermissionsActivity.RESULT_DONE, data)
        activity.finish()
    }
}

/*
 * Collects the activity view model's events flow into an ActivityEventCollector. This suspends for
 * as long as the flow keeps emitting.
 */
package app.permissions

import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import landedor.ActivityEventCollector
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's event flow for the permissions screen.
 */
class PermissionsFlowCollector(private val activity: ComboPermissionsActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val events = this.activity.viewModel.events
        events.collect(ActivityEventCollector(this.activity, 1))
    }
}

/*
 * Starts PermissionsFlowCollector through LifecycleHelper.runOnLifecycle, so event collection is
 * tied to the activity's lifecycle instead of running freely.
 */
package app.permissions

import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import kotlinx.coroutines.CoroutineScope
import app.lifecycle.LifecycleHelper

/**
 * Runs [PermissionsFlowCollector] bound to the activity's lifecycle.
 */
class PermissionsWaitCoroutine(private val activity: ComboPermissionsActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = this.activity
        LifecycleHelper.runOnLifecycle(activity, PermissionsFlowCollector(activity))
    }
}

package events

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The hub of app-wide events: post(dispatcher, event) hands the event to EventBuses on that dispatcher. */
class HubProvider private constructor() {
    private val scope = CoroutineScope(SupervisorJob())

    fun post(dispatcher: CoroutineDispatcher, event: Any) {
        scope.launch(dispatcher) { eventbus.EventBuses.getDefault().post(event) }
    }

    companion object {
        private val INSTANCE = HubProvider()

        @JvmStatic
        fun get(): HubProvider = INSTANCE
    }
}

package bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A flow of events for Kotlin collectors: post emits in the given scope, and collectors take the
 * events of the class they want (events posted while nobody collects are dropped, up to a buffer).
 */
object EventRelay {
	private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 64)

	@JvmStatic
	val events: SharedFlow<Any> get() = flow.asSharedFlow()

	@JvmStatic
	fun post(scope: CoroutineScope, event: Any) {
		scope.launch { flow.emit(event) }
	}

	inline fun <reified T : Any> eventsOf(): Flow<T> = events.filterIsInstance<T>()
}

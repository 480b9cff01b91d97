package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide coroutine scope for work that outlives any screen (posting events, background
 * steps): a supervisor job, so one failing child does not cancel the others.
 */
object ScopeProvider {
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

	@JvmStatic
	fun defaultScope(): CoroutineScope = scope
}

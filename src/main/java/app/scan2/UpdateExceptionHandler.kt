package app.scan2

import app.core2.TmmsLogger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches what a pattern update coroutine throws: the update is logged and stopped as failed, so
 * the running flag is cleared and listeners hear the result.
 */
class UpdateExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val manager: UpdatePatternManager
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TmmsLogger2.errorTagged("UpdatePattern", "Update pattern task failed: $exception")
        manager.stop(true)
    }
}

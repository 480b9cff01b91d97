package app.updatelog

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body that records one pattern update outcome in the update log (launched on the
 * IO dispatcher by UpdatePatternManager.reportResultCode): type 1 scheduled, 2 manual.
 */
class UpdateLogWriter(
    private val logType: Int,
    private val message: String?,
    private val logManager: UpdateLogManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        logManager.write(logType, message)
    }
}

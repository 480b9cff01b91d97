package home

import app.scan3.ScanStats
import kotlin.coroutines.Continuation

/**
 * Refreshes the home screen's state (run as a coroutine body on the main thread): the risk count
 * is read from the scan's counters. The continuation argument is unused; the body does not suspend.
 */
class RefreshTask(private val viewModel: HomeViewModel, continuation: Continuation<*>?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        viewModel.riskCount.value = ScanStats.getTotalRiskCount()
        viewModel.refreshedAt.value = System.currentTimeMillis()
        return Unit
    }
}

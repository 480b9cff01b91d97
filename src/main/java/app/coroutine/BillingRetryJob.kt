/*
 * Logs an instant retry numbered retryCount for the event's order, suspends one second, then
 * launches FakeSignInAction for the same event on the main dispatcher in the app scope without
 * waiting for it.
 */
package app.coroutine

import com.pelsavio.tmmssuite.service.BillingSetLicenseFailedEvent
import app.core2.TmmsLogger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun BillingRetryJob(retryCount: Int, event: BillingSetLicenseFailedEvent) {
    val retryStr = "do instant retry x$retryCount for ${event.orderId}"
    TmmsLogger2.debugTagged("TMMSBillingManager", retryStr)
    Logger.logger.appendLog(retryStr)
    delay(1000L)

    AppScope.appScope2().launch(Dispatchers.Main) {
        FakeSignInAction(event, null).invokeSuspend(Unit)
    }
}

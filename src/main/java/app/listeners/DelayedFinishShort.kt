/*
 * Suspends for 500 milliseconds, then finishes the promotion activity; cancelling during the wait
 * skips the finish.
 */
package app.listeners

import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity

import kotlinx.coroutines.delay

class DelayedFinishShort(private val activity: OOTPromotionActivity) {
    suspend operator fun invoke() {
        delay(500L)
        activity.finish()
    }
}

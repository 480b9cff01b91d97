/*
 * Waits one second on the calling coroutine, then finishes the given promotion activity.
 */
package app.listeners

import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity

import kotlinx.coroutines.delay

class DelayedFinish(private val activity: OOTPromotionActivity) {
    suspend operator fun invoke() {
        delay(1000L)
        activity.finish()
    }
}

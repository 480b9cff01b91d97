/*
 * Waits 300 milliseconds without blocking the thread, then finishes the given promotion activity.
 */
package app.listeners

import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity

import kotlinx.coroutines.delay

class DelayedFinishQuick(private val activity: OOTPromotionActivity) {
    suspend operator fun invoke() {
        delay(300L)
        activity.finish()
    }
}

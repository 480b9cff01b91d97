/*
 * Suspends one second, then finishes the promotion activity, doing the same steps as
 * DelayedFinish.
 */
package app.listeners

import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity

import kotlinx.coroutines.delay

class PostSignInAction(private val activity: OOTPromotionActivity) {
    suspend operator fun invoke() {
        delay(1000L)
        activity.finish()
    }
}

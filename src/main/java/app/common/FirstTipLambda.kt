/*
 * Runs one FirstTipActivity callback, chosen by the kind fixed at construction. Kind 1 re-shows
 * step one, kind 2 first stores a height taken from a ValueHolder, and any kind other than 0, 1 or
 * 2 treats the value as a SubscriptionEvent and finishes the activity.
 */
package app.common

import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity
import app.util.LogHelper
import app.sso.SubscriptionEvent

class FirstTipLambda(
    val activity: FirstTipActivity,
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        // Kind 0 never returns normally: after LogHelper.checkArgument it always throws a
        // NullPointerException.
        if (this.kind == 0) {
            LogHelper.checkArgument(value)
            throw NullPointerException()
        }
        if (this.kind == 1) {
            if (this.activity.currentStep == 1) {
                this.activity.showStepOne()
            }
            return Unit
        }
        if (this.kind == 2) {
            // A value that is not a ValueHolder fails this cast with ClassCastException.
            val holder = value as ValueHolder
            this.activity.dashboardStatusHeight = holder.value
            if (this.activity.currentStep == 1) {
                this.activity.showStepOne()
            }
            return Unit
        }
        val event = value as SubscriptionEvent
        this.activity.finish()
        return Unit
    }
}

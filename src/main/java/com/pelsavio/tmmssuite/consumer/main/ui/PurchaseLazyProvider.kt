package com.pelsavio.tmmssuite.consumer.main.ui

import kotlin.jvm.internal.Lambda
import ui.hub.JobCallback

// Creates the presenter's helpers on demand; caseId selects which one.
class PurchaseLazyProvider(
    @JvmField val holder: PurchasePresenter,
    @JvmField val caseId: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Case 0 builds a JobCallback with case 3 bound to this presenter (the product cache's refresh
     * callback); every other case builds the StartTrialLoginHelper of the presenter's context,
     * which PurchaseDialogClickListener uses to start the sign-in.
     */
    override fun invoke(): Any? {
        val lazy = this.caseId
        return when (lazy) {
            0 -> JobCallback(this.holder, 3)
            else -> StartTrialLoginHelper(this.holder.context)
        }
    }
}

/*
 * Handles the outcomes of the intro price pop-up on the IntroPricePopActivity reached through
 * holder.owner. Case 0 shows the progress dialog; case 1 dismisses it and finishes; case 2 also
 * shows a long toast before finishing. Every other case shows an error dialog carrying the code of
 * the ErrorEvent passed in, and only that case reads the argument.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.widget.Toast
import com.pelsavio.tmmssuite.oemnttw.jp.R
import kotlin.jvm.internal.Lambda
import app.coroutine.ErrorEvent
import app.core2.AppGlobals

// Callbacks of the intro price pop-up; caseId selects which one runs.
class IntroPricePopHandler(
    @JvmField val holder: BusContext,
    @JvmField val caseId: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (this.caseId) {
            0 -> {
                val owner = this.holder.owner as IntroPricePopActivity
                owner.showProgressDialog(false)
            }
            1 -> {
                val owner = this.holder.owner as IntroPricePopActivity
                owner.dismissProgressDialog()
                owner.finish()
            }
            2 -> {
                val owner = this.holder.owner as IntroPricePopActivity
                owner.dismissProgressDialog()
                // The duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(AppGlobals.appContext, R.string.wait, 1).show()
                owner.finish()
            }
            else -> {
                // The argument must be an ErrorEvent here, otherwise the cast throws.
                val event = p1 as ErrorEvent
                val owner = this.holder.owner as IntroPricePopActivity
                owner.showErrorDialog(event.errorCode)
            }
        }
    }
}

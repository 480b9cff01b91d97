/*
 * Dialog callback for the purchase screen: mode 0 ignores the event. Any other mode casts the
 * argument to a DialogInterface, dismisses it and calls anotherInstance(false) on the activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.content.DialogInterface

class PurchaseDismissListener(private val activity: PurchaseActivity, private val mode: Int) :
    (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (mode) {
            // 仅接收回调，无需处理
            0 -> Unit
            else -> dismissAndOpenMainEntry(p0 as DialogInterface)
        }
    }

    fun dismissAndOpenMainEntry(dialog: DialogInterface) {
        dialog.dismiss()
        activity.anotherInstance(false)
    }
}

/*
 * Handles the result of a detailed SKU query against the promotion activity. A zero response code
 * clears the activity's SKU list and promo text, posts a TaskRunnable to the activity's main
 * handler with a fresh empty reference, and dismisses the shared progress. Any other code hides
 * the progress bar, dismisses the progress and may show a billing-unsupported dialog.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar

import app.setup.LdpUtils
import app.coroutine.CertHolder
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.util.LogHelper
import app.billing.QueryState
import app.core2.TmmsLogger2
import dialog.AlertDialogBuilder
import app.runner.TaskRunnable

import kotlin.jvm.internal.Ref

class DetailedSkuQuery(
    private val queryState: QueryState,
    private val skuList: List<*>,
    private val activity: OOTPromotionActivity,
) {
    suspend operator fun invoke() {
        TmmsLogger2.infoTagged("OOTPromotionActivity", "finished queryDetailedSkuInfo")
        if (queryState.responseCode == 0) {
            if (skuList.isNotEmpty()) {
                for (skuDetails in skuList) {
                    LogHelper.w(skuDetails)
                    // Entries are not handled; the first one fails here.
                    throw NullPointerException()
                }
            }
            activity.skuList.clear()
            activity.promoText = ""
            // The reference starts out holding no StringBuilder and is handed to TaskRunnable
            // together with the number 14 and the activity.
            val _sbRef = Ref.ObjectRef<StringBuilder>()
            val handler = activity.mainHandler
            // Posting queues the runnable on the handler, so it runs after this call returns and
            // after the progress is dismissed below.
            handler.post(TaskRunnable(14, _sbRef, activity))
            CertHolder.dismissProgress()
        } else {
            val binding = activity.binding
            // The binding's root view is cast to ProgressBar, so a root view of any other type
            // throws ClassCastException here.
            val progressBar = binding.rootView as ProgressBar
            progressBar.setVisibility(View.GONE)
            CertHolder.dismissProgress()
            // The dialog shows only while a trial is pending and the flag is still false; setting
            // the flag to true after showing keeps later failed queries from showing it again.
            if (activity.trialPending && !LdpUtils.ldpReady) {
                val builder = AlertDialogBuilder(activity)
                val dismissListener = DialogDismissListener(0)
                builder.setTitle(R.string.in_app_billing_unsupport_title)
                builder.setMessage(R.string.in_app_billing_unsupport_msg)
                builder.cancelable = true
                builder.setPositiveButton(R.string.ok, DismissDialogClickListener(22))
                builder.onDismissListener = dismissListener
                val dialog = builder.create()
                dialog.show()
                LdpUtils.ldpReady = true
            }
        }
    }
}

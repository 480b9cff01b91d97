/*
 * Reacts to purchase presenter events on its PurchaseActivity view. Cases 0 to 2 hide the progress
 * dialog, and 1 and 2 then call anotherInstance with false or true, with 2 also showing a toast.
 * Case 3 shows an alert carrying an error code. Case 4 finishes the page after a successful
 * sign-in. Every other case takes the purchase history SKUs and picks between classical mode and
 * intro pricing, in the second path reading cached product info or requesting it.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.widget.Toast
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import kotlin.jvm.internal.Lambda
import app.coroutine.IntroPriceStore
import app.coroutine.ErrorEvent
import app.coroutine.BillingCache
import app.core2.AppGlobals
import app.core2.TmmsLogger2

// Callbacks of the purchase page presenter; caseId selects which one runs.
class PurchasePresenterHandler(
    @JvmField val holder: PurchasePresenter,
    @JvmField val caseId: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (this.caseId) {
            0 -> {
                val view = this.holder.view as PurchaseActivity
                view.hideProgressDialog()
            }
            1 -> {
                val view = this.holder.view as PurchaseActivity
                view.hideProgressDialog()
                view.anotherInstance(false)
            }
            2 -> {
                val view = this.holder.view as PurchaseActivity
                view.hideProgressDialog()
                Toast.makeText(AppGlobals.appContext, R.string.wait, 1).show()
                view.anotherInstance(true)
            }
            3 -> {
                val v1 = p1 as ErrorEvent
                val view = this.holder.view as PurchaseActivity
                // The message is the failure text, a blank line, then "#ERROR_CODE# " and the
                // code; for example, code 7 ends the text with "#ERROR_CODE# 7".
                PurchaseActivity.showAlertDialog(
                    view,
                    view.getString(R.string.download_failure_toast) + "\n" + "\n" + "#ERROR_CODE# " + v1.errorCode,
                    PurchaseDismissListener(view, 1),
                    PurchaseDismissListener(view, 2)
                )
            }
            4 -> {
                val holder = this.holder
                if (holder.mSignInSucceed) {
                    (holder.view as PurchaseActivity).finish()
                }
                // The flag is cleared on every call, so a later call finishes the page only after
                // mSignInSucceed is set again.
                this.holder.mSignInSucceed = false
            }
            else -> {
                // The argument must be a list of purchased SKUs.
                val historySkus = p1 as List<*>
                val startIntro: Boolean
                // startIntro is true only when intro price is not supported and either the stored
                // isIntroPriceBought flag is set or the history holds the monthly or yearly intro
                // SKU. For example, with intro price unsupported, the flag false and the monthly
                // intro SKU in the history, the page switches to classical mode.
                if (IntroPriceStore.isSupported()) {
                    startIntro = false
                } else {
                    startIntro = (if (IntroPriceStore.isSupported()) {
                        false
                    } else {
                        IntroPriceStore.prefs.getBoolean("isIntroPriceBought", false)
                    }) || historySkus.contains(TrackerConfig.getPurchaseIntroMonthlySku()) || historySkus.contains(TrackerConfig.getPurchaseIntroYearlySku())
                }
                if (startIntro) {
                    // Display mode 2 is set before the classical data is fetched.
                    this.holder.displayMode = 2
                    TmmsLogger2.infoTagged("PurchaseActivityPresenter", "intro price used, switch to classical mode.")
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackBoughtIntroToClassical()
                    this.holder.fetchClassicalData()
                } else {
                    TmmsLogger2.infoTagged("PurchaseActivityPresenter", "fetch data - Intro")
                    // Reading the lazy product cache creates it on first use before the cached
                    // product info is looked up.
                    val cache = BillingCache.getProductInfo(this.holder.lazyProductCache.value as functions.SuspendFunction2)
                    val items = cache
                    // A null or empty result both count as a cache miss.
                    val hasCache = (items != null && items.isNotEmpty())
                    val view = this.holder.view
                    if (hasCache) {
                        TmmsLogger2.infoTagged("PurchaseActivityPresenter", "fetch data - Intro - Cache hit")
                        (view as PurchaseActivity).showProgressDelayed(true)
                        // On a hit the delayed progress is shown with true and the cached SKUs are
                        // checked with mode 4 straight away.
                        this.holder.checkSkus(items!!, 4)
                    } else {
                        TmmsLogger2.infoTagged("PurchaseActivityPresenter", "fetch data - Intro - Cache null, request!")
                        (view as PurchaseActivity).showProgressDelayed(false)
                        // On a miss the delayed progress is shown with false and a fresh product
                        // info request is started instead of checking SKUs.
                        BillingCache.requestProductInfo()
                    }
                    // The Intro display mode is tracked on both the hit and the miss path.
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackNewPurchasePageDisplayMode("Intro")
                }
            }
        }
    }
}

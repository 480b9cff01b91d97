/*
 * Decides whether to open the introductory price offer screen, working from values held in one
 * MMKV instance under keys such as freeModeStartTime, isIntroPopupShown and specialOfferStartTime,
 * together with TrackerConfig settings. checkFreeMode measures time spent in free mode and, once
 * the configured number of days has passed, hands a callback to checkSkuAvailability.
 * showIfEligible gates on the used-SKU text, free mode, the shown flag and a countdown from the
 * special offer start time. It then either opens the offer screen or cancels the notification.
 */
package app.coroutine

import android.app.NotificationManager
import android.content.Context
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.shield.NetworkUtils
import billing.LicenseUtils
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.consumer.main.ui.IntroPricePopActivity
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import text.StringUtils2
import kotlin.math.min

object IntroPricePopChecker {
    @JvmField
    val prefs: MMKV? = MMKV.x("introductory_popup_checker")
    /**
     * Same instance as prefs; every call goes through ?., so a null store yields the default given
     * after ?:.
     */
    private val store: MMKV? = prefs
    @JvmField
    var promoShown = false

    @JvmStatic
    fun showIfEligible(context: Context) {
        var show: Boolean
        val sku = TrackerConfig.getIntroPricePopSku()
        val skipUsedSkuCheck = app.coroutine.PageEvent.skipsUsedSkuCheck()
        if (skipUsedSkuCheck) {
            show = true
        } else {
            val itp_used = store?.j("introPriceUsedSkus", "") ?: ""
            // An SKU already named in the introPriceUsedSkus text blocks the offer, unless
            // PageEvent asks to skip this check.
            show = if (StringUtils2.contains(itp_used, sku, false)) {
                TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "promotion used before: $sku")
                false
            } else true
        }
        val showable = show && (TrackerConfig.getIntroPricePopDaysToNotice() > 0)
        // A null store counts as false here, which blocks the offer.
        show = showable && LicenseUtils.isFreeMode(AppGlobals.appContext) &&
            (store?.d("isIntroPopupShown", false) ?: false)
        if (show) {
            val durationFromFirstOpen = System.currentTimeMillis()
            if (durationFromFirstOpen < getSpecialOfferStartTime()) {
                store?.p(durationFromFirstOpen, "specialOfferStartTime")
            }
            val timePassed = durationFromFirstOpen - getSpecialOfferStartTime()
            val totalDuration = TrackerConfig.getIntroPricePopDurationInMillis()
            val timePassed_ = min(timePassed, totalDuration)
            val timeLeft = if (getSpecialOfferStartTime() == 0L) 0L else timePassed_
            // The offer stays available while at least one whole second of the configured duration
            // remains after the start time. With a 3-day duration (259,200,000 ms) and a start 2
            // days ago, 86,400 seconds remain and the screen opens. With a start 4 days ago, the
            // elapsed time is capped at the duration, 0 remains and the notification is cancelled.
            // A start time of 0 counts as nothing elapsed.
            show = (totalDuration - timeLeft) / 1000L > 0L
        }
        if (show) {
            IntroPricePopActivity.go(context, "purchase-entry", TrackerConfig.getIntroPricePopSku())
        } else {
            cancelNotification()
        }
    }

    @JvmStatic
    fun logState() {
        val showProm = store?.d("isIntroPopupShown", false) ?: false
        val isIntroPrPurchased = store?.d("isIntroPricePurchased", false) ?: false
        TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "skip ck itp n. shown?$showProm, p?$isIntroPrPurchased")
    }

    fun cancelNotification() {
        try {
            (AppGlobals.appContext?.getSystemService("notification") as NotificationManager).cancel(9528)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun checkFreeMode() {
        store?.o(1, "previousCheckMode")
        val isFreeMode = LicenseUtils.isFreeMode(AppGlobals.appContext)
        if (isFreeMode) {
            var startTime = store?.g(-1L, "freeModeStartTime") ?: -1L
            if (startTime < 0) {
                startTime = System.currentTimeMillis()
                store?.p(startTime, "freeModeStartTime")
            }
            if (store?.d("isIntroPopupShown", false) == true) return
            try {
                val elapsed_t = (System.currentTimeMillis() - (store?.g(-1L, "freeModeStartTime") ?: -1L))
                val validDurationInDays = TrackerConfig.getIntroPricePopDaysToNotice()
                // The day count is multiplied as Int up to seconds (3 days is 259,200 s), and only
                // the final 1000L makes it Long, giving 259,200,000 ms. A count of 0 or less never
                // reaches checkSkuAvailability.
                if (validDurationInDays > 0 && (elapsed_t > (validDurationInDays * 24 * 60 * 60 * 1000L))) {
                    checkSkuAvailability(BooleanCallback(elapsed_t))
                } else TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "(user type 1) don't show n, duration:${(elapsed_t / 1000).toInt()}")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            // Outside free mode it passes -1, the value the free-mode branch above treats as not
            // yet started.
            store?.p(-1L, "freeModeStartTime")
        }
    }

    fun getSpecialOfferStartTime(): Long = store?.g(0L, "specialOfferStartTime") ?: 0L

    /** When the special offer was first shown (0 when never). */
    fun getStartTime(): Long = getSpecialOfferStartTime()

    /** Records now as the start of the special offer. */
    fun setStartTime() {
        store?.p(System.currentTimeMillis(), "specialOfferStartTime")
    }

    fun checkSkuAvailability(callback: BooleanCallback) {
        val sku = TrackerConfig.getIntroPricePopSku()
        // A null or empty SKU answers the callback with false at once, without any SKU check.
        if (sku.isNullOrEmpty()) {
            TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "sku of itp unavailable, null/empty")
            callback.invoke(false)
        } else {
            TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "ck sku of itp availability, $sku")
            Logger.checkSkus(toString(), NetworkUtils.listOf(sku), SkuResultCallback(this, callback, sku))
        }
    }
}

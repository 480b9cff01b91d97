package app.coroutine

import app.core2.AppGlobals
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import com.tencent.mmkv.MMKV

/** The intro-price offer's state: whether the offer is on, and its store (isIntroPriceBought, ...). */
object IntroPriceStore {
    @JvmField
    val prefs: MMKV = IntroPricePopChecker.prefs ?: MMKV.x("introductory_popup_checker")

    @JvmStatic
    fun isSupported(): Boolean = TrackerConfig.isIntroPriceSupported(AppGlobals.appContext)
}

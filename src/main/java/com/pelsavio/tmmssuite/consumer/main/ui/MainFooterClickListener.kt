/*
 * One listener class does two jobs, chosen by the public constructor used. With a Context it opens
 * one of five footer demo screens and tracks the click. With an app-info map it starts an app-lock
 * change for that package. The private constructor stores mode, type and an untyped target, and
 * onClick casts the target back according to mode.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import android.content.Context
import android.view.View
import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity
import com.pelsavio.tmmssuite.consumer.main.ui.guide.EvriVoDemoActivity
import com.pelsavio.tmmssuite.consumer.main.ui.guide.PreInstallDemoActivity
import com.pelsavio.tmmssuite.consumer.main.ui.guide.WifiCheckerDemoActivity
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import billing.isEvriVoLicenseActive
import app.applock2.ApplyLockSuspend
import app.coroutine.AppScope

// 同一监听器用于页脚演示入口和应用锁切换
class MainFooterClickListener private constructor (
    private val mode: Int, private val type: Int, private val target: Any) : View.OnClickListener {

    /**
     * Demo mode: type is expected to be one of the GO_ constants below.
     */
    constructor(context: Context, type: Int) : this(MODE_DEMO, type, context)
    /**
     * Apply-lock mode: the map must hold a String under "package_name", which applyLock reads.
     */
    constructor(type: Int, appInfo: Map<String, Any?>) : this(MODE_APPLY_LOCK, type, appInfo)

    override fun onClick(v: View?) {
        if (mode != MODE_DEMO) {
            @Suppress("UNCHECKED_CAST")
            applyLock(type, target as Map<String, Any?>)
            return
        }
        val context = target as Context
        // Demo pages and their tracking only run while the EvriVo license is inactive. Otherwise
        // the click does nothing.
        if (!context.isEvriVoLicenseActive) {
            // A type outside the five constants opens nothing, but the click is still tracked.
            when (type) {
                GO_PRE_INSTALL_MALWARE_DETECTER -> PreInstallDemoActivity.goPreInstallMalwareDetecter(context)
                GO_PRE_INSTALL_BROWSER_CENTER -> DorleNorDemoActivity.goPreInstallBrowserCenter(context)
                GO_APP_PRIVACY_CENTER -> WifiCheckerDemoActivity.goAppPrivacyCenter(context)
                GO_PAYMENT_GUARD_VPN -> EvriVoDemoActivity.goPaymentVPN(context)
                GO_FRAUD_BUSTER_CALL -> SymeNixDemoActivity.goSymeNix(context)
            }
            val tracker = FireBaseTracker.getInstance(context)
            tracker.trackMainFooterDemoClick(type)
        }
    }

    companion object {

        private const val MODE_DEMO = 0
        private const val MODE_APPLY_LOCK = 1

        const val GO_PRE_INSTALL_MALWARE_DETECTER = 1
        const val GO_PRE_INSTALL_BROWSER_CENTER = 2
        const val GO_FRAUD_BUSTER_CALL = 3
        const val GO_APP_PRIVACY_CENTER = 4
        const val GO_PAYMENT_GUARD_VPN = 5

        private fun applyLock(type: Int, appInfo: Map<String, Any?>) {
            // Type 1 gives lock mode 2; every other type gives mode 1.
            val mode = if (type == 1) 2 else 1
            // A missing or non-String "package_name" entry throws here, inside the click handler.
            val pkgName = appInfo["package_name"] as String
            // Starts in the AppScope scope on Dispatchers.Main.immediate, which runs at once
            // without a redispatch when the click is already on the main thread.
            AppScope.get().launch(
                    context = Dispatchers.Main.immediate, // UI Thread
                    block = ApplyLockSuspend(pkgName, mode, appInfo, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}

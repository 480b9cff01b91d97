package app.clicks

import app.core2.AppGlobals
import app.permissions2.MitaRixAction
import app.scan3.ScanStats
import com.pelsavio.tmmssuite.oemnttw.jp.R
import functions.SuspendFunction2
import mitarix.DisplayConfig
import mitarix.FixActionLambda
import mitarix.MitaRixCache
import mitarix.ResultLists

/**
 * Rebuilds the things-to-fix rows while a check is running: one row for the unhandled threats
 * and one for each device check whose cached result (MitaRixCache) is an issue, by the rules
 * that MitaRixCache.countConcerns counts by, an ignored one left out. Each row's button runs the
 * fix action of that item (MitaRixAction, FixActionLambda); the security items
 * are the first list (the first tab), the permissions and tuner the third (the insight tab).
 */
class ScanResultUpdateJob(private val viewModel: ScanViewModel) {
    fun run() {
        val c = AppGlobals.appContext ?: return
        val r = MitaRixCache.getCachedResult()
        val lists = ResultLists()
        fun row(list: ArrayList<Any?>, name: String, issue: Boolean, ignoreKey: String?, title: Int, fix: ((Any?, Any?) -> Any?)?,
                licensed: Boolean = false, demo: ((Any?, Any?) -> Any?)? = null, message: String = c.getString(R.string.things_to_fix_need_attention)) {
            if (!issue || (ignoreKey != null && MitaRixCache.kvStore.d(ignoreKey, false))) return
            list.add(DisplayConfig().apply {
                this.title = name
                key = name
                subtitle = c.getString(title)
                this.message = message
                actionLabel = c.getString(R.string.fix_now)
                cancelable = fix == null
                visibleIcon = ignoreKey != null
                needsLicense = licensed
                icon = fix?.let { f -> SuspendFunction2 { a, b -> f(a, b) } }
                secondaryIcon = demo?.let { f -> SuspendFunction2 { a, b -> f(a, b) } }
            })
        }
        @Suppress("UNCHECKED_CAST") val security = lists.pendingItems as ArrayList<Any?>
        @Suppress("UNCHECKED_CAST") val insight = lists.failedItems as ArrayList<Any?>
        val threats = ScanStats.getUnhandledVirusList().size
        row(security, "ScanResult", threats > 0, null, R.string.status_action_required, MitaRixAction.scanResultPage,
            message = c.getString(if (threats == 1) R.string.realtime_scan_result_singular else R.string.realtime_scan_result_plural, threats))
        row(security, "RealtimeScan", r.realtimeScan == 12, null, R.string.realtimescan, MitaRixAction.realTimeScan)
        row(security, "UsbDebug", r.usbDebug == 12, "is_usb_debug_ignored", R.string.health_check_activity_check_usb_debugging, MitaRixAction.usbDebugging)
        row(security, "LockScreen", r.lockScreen == 12, "is_lock_screen_ignored", R.string.health_check_activity_check_screen_lock, FixActionLambda.lockScreenFix)
        row(security, "UnknownSource", r.unknownSource == 12, "is_unknown_source_ignored", R.string.ttf_unknown_source_item_title, FixActionLambda.unknownSourcesFix)
        row(security, "Root", r.root == 12, null, R.string.health_check_activity_root_title, null)
        row(security, "WiFiChecker", r.wifiChecker != 10, "is_wifi_checker_ignored", R.string.wifi_checker, FixActionLambda.wifiCheckerFix, true, FixActionLambda.wifiCheckerDemo)
        row(security, "DorleNor", r.dorleNor == 12, null, R.string.content_shield, MitaRixAction.dorleNor, true, MitaRixAction.dorleNorDemo)
        row(security, "EvriVo", r.evriVo != 11, "is_pay_guard_ignored", R.string.mainui_evrivo_feature, MitaRixAction.evriVo)
        row(security, "SymeNix", r.symeNix != 21, "is_fraud_buster_ignored", R.string.demo_symenix_title, MitaRixAction.symeNix, true, FixActionLambda.symeNixDemo)
        row(security, "ParentControl", r.parentControl == 12, "is_parent_control_ignored", R.string.parental_controls, MitaRixAction.parentalControls, true)
        row(insight, "ScanPermission", r.scanPermission == 12, null, R.string.ttf_scan_notification_item_title, MitaRixAction.scanNotification)
        row(insight, "NotificationPermission", r.notificationPermission == 12, "is_notification_permission_ignored", R.string.ttf_notification_perm_item_title, MitaRixAction.notificationPermission)
        row(insight, "SystemTuner", r.systemTuner == 12, null, R.string.optimizer_title, MitaRixAction.systemTuner)
        row(insight, "DrawOverPermission", r.drawOverPermission == 11, null, R.string.ttf_draw_over_item_title, MitaRixAction.drawOverPermission)
        row(insight, "IgnoreBatteryPermission", r.ignoreBatteryPermission == 11, null, R.string.things_to_fix_ignore_battery_title, MitaRixAction.batteryOptimizationPage)
        viewModel.liveEvents.setOrPost(lists)
    }
}

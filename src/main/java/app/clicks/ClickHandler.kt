/*
 * Routes a click to one of fifteen actions, chosen by kind, which is fixed when the listener is
 * built. Each branch casts target to the type it expects, so pairing a kind with the wrong target
 * throws ClassCastException only when the view is clicked. The actions open an upgrade screen or a
 * sign-in popup menu, dismiss banners and tooltips, and check a feedback URL before handing it to
 * a background executor. Others open permission screens, start test scan and update counters,
 * toggle a row's checkbox or finish an activity. Branches 6, 10 and 11 return early, before
 * changing any state, when a precondition fails.
 */
package app.clicks

import antimalware.alert.view.ScanAlertNotifier
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import billing.LicenseUtils
import app.main.ChatbotTokenStore
import com.pelsavio.socialprivacyscanner.adapter.ActionClickListener
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixPromoteBanner
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity
import com.pelsavio.tmmssuite.debug.ExtraControlDebug
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.uicomponent.BaseListActivity
import app.icon.AppUtils
import app.core.CoroutineJobs
import app.core.EventBus
import jalnobex.ExecutorHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core2.TmmsLogger2
import menu.MenuAction
import net.openid.appauth.AppAuthWebViewActivity
import notification.ui.NotificationScanFragment
import filter.NumberFilter
import app.scan3.ScanAgent
import scan.ui.ScanTestSession
import scan.ui.ScanTestTimer
import app.coroutine.AppScope
import mitarix.MitaRixCache
import app.scan.TipPopup
import app.scan.TooltipController
import app.setup.LdpUtils
import web.MaybeLaterEvent
import app.expandlist.ClickListenerWrapper

/**
 * Click listener shared by several screens; [kind] selects the action run on [target].
 */
class ClickHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as MitaRixActivity
                // When canUpgrade is false nothing happens; otherwise the object returned by
                // CommonHelpers.v gets a "from" extra and is passed to startActivity.
                if (LicenseUtils.canUpgrade(activity)) {
                    com.bumptech.glide.CommonHelpers.v(activity, "things_to_fix_upgrade_premium").apply {
                        putExtra("from", "things2fix")
                        activity.startActivity(this)
                    }
                }
            }
            1 -> {
                val fragment = target as SignInFragment
                val context = v.context
                val popupView =
                    LayoutInflater.from(context).inflate(R.layout.view_ttf_signin_menu, null)
                val signInItem = popupView.findViewById<View>(R.id.sign_in)
                val login = NetworkJobManager.getInstance(context).isLogin()
                // A signed-in user does not see the sign-in item, and GONE also frees its space in
                // the popup.
                if (login) {
                    signInItem.visibility = View.GONE
                }
                // The last argument makes the window focusable, and with isOutsideTouchable set, a
                // touch outside the popup can close it.
                val popupWindow =
                    PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popupWindow.isOutsideTouchable = true
                signInItem.setOnClickListener(
                    ClickListenerWrapper(ActionClickListener(4, fragment, context, popupWindow))
                )
                popupView.findViewById<TextView>(R.id.enter_key).setOnClickListener(
                    ClickListenerWrapper(MenuAction(12, context, popupWindow))
                )
                // The content has not been laid out yet, so it is measured here with no
                // constraints; otherwise its measured size would still be 0 and the offsets below
                // would be wrong.
                popupWindow.contentView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                // Centered above the clicked view.
                val offsetX = (v.measuredWidth - popupWindow.contentView.measuredWidth) / 2
                // showAsDropDown puts the popup below the anchor's bottom edge, so subtracting the
                // popup height and the view height lifts it to sit just above the view; for a
                // 200x48 view and a 120x80 popup, offsetX is 40 and offsetY is -128.
                val offsetY = -popupWindow.contentView.measuredHeight - v.height
                popupWindow.showAsDropDown(v, offsetX, offsetY)
            }
            2 -> {
                val banner = target as MitaRixPromoteBanner
                banner.visibility = View.GONE
                MitaRixCache.setOption("is_promote_banner_close", true)
            }
            3 -> {
                val controller = target as TooltipController
                // All steps share one try, so an exception from any dismiss call skips the rest,
                // including the telemetry and the MaybeLaterEvent post; it is printed, not
                // rethrown.
                try {
                    controller.popup.dismiss()
                    controller.manager?.dismissTips()
                    controller.dismissListener?.onDismiss()
                    TelemetryCollectionManager.sssPopupIDSMaybeLater()
                    EventBus.post(CoroutineJobs.getEventBus(), MaybeLaterEvent())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val controller = target as TipPopup
                try {
                    controller.popupWindow.dismiss()
                    controller.listener?.dismissTips()
                    controller.callback?.onDismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            5 -> {
                val controller = target as TooltipController
                // The telemetry and the first-tip flag are written before the try, so they stay
                // recorded even if closing the popup throws.
                TelemetryCollectionManager.aiChatbotPopupClickOk()
                ChatbotTokenStore.store.encode("is_first_tip_shown", true)
                try {
                    controller.popup.dismiss()
                    controller.manager?.dismissTips()
                    controller.dismissListener?.onDismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            6 -> {
                val activity = target as WtpFeedbackActivity
                // Stays 0 when the URL passes, becomes -1 for a missing or invalid URL and -2 for
                // more than one URL.
                var validation = 0

                // Without a network the handler stops here, before the input is read and before
                // any toast or dialog appears.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    activity.showNoNetwork()
                    return
                }

                val rawUrl = activity.urlInput.text.toString().trim { it <= ' ' }
                // Empty input, or input that still contains the example_url text, counts as
                // missing.
                if (TextUtils.isEmpty(rawUrl) || rawUrl.contains(activity.getString(R.string.example_url))) {
                    TmmsLogger2.warnTagged("WtpFeedbackActivity", "no url needed to feedback")
                    validation = -1
                } else {
                    // When extractUrls finds no keys the result is -1, and when it finds two,
                    // validation becomes -2 and send_just_one is shown.
                    val urlsMap = NumberFilter.extractUrls(rawUrl)
                    if (urlsMap.isEmpty()) {
                        validation = -1
                    } else {
                        for (key in urlsMap.keys) {
                            TmmsLogger2.errorTagged("WtpFeedbackActivity", "url: $key")
                        }
                        if (urlsMap.size > 1) {
                            TmmsLogger2.errorTagged("WtpFeedbackActivity", "url more than one: " + urlsMap.size)
                            validation = -2
                        } else {
                            val inputWithProtocol = LdpUtils.normalizeUrl(rawUrl)
                            val normalizedInput = NumberFilter.normalize(inputWithProtocol)
                            TmmsLogger2.warnTagged("WtpFeedbackActivity", "input with protocol: $normalizedInput")
                            // With exactly one key, the whole input must equal that key once it is
                            // given a protocol and normalized, ignoring case. Input with more than
                            // the single address is therefore rejected when its normalized form
                            // differs from the key.
                            if (!normalizedInput.equals(urlsMap.keys.iterator().next(), ignoreCase = true)) {
                                validation = -1
                            }
                        }
                    }
                }

                // -1: invalid url, -2: more than one url
                if (validation < 0) {
                    TmmsLogger2.errorTagged("WtpFeedbackActivity", "invalid url: $rawUrl")
                    // -2 picks send_just_one; every other negative value picks
                    // invalid_website_format.
                    val message = if (validation == -2) R.string.send_just_one else R.string.invalid_website_format
                    AppUtils.showToast(activity, 2131231404, message, 1)
                } else {
                    // The dialog is stored on the activity, and the executor job gets both the
                    // normalized URL and the raw text.
                    activity.progressDialog = AppUtils.showProgressDialog(activity, activity.getString(R.string.wait))
                    val normalized = LdpUtils.normalizeUrl(rawUrl)
                    ExecutorHolder.getInstance().executor.execute(androidx.emoji2.text.WorkerThreadJobs(20, activity, normalized, rawUrl))
                }
            }
            7 -> {
                val fragment = target as NotificationScanFragment
                fragment.openPermissionSettings()
            }

            8 -> {
                val activity = target as SymeNixActivity
                activity.finish()
            }

            9 -> {
                val debugActivity = target as ExtraControlDebug
                val context = debugActivity.binding.emptyIcon.context
                val intent = Intent(context, ComboPermissionsActivity::class.java)
                intent.putExtra("k_from", "f_store_mob")
                intent.putExtra("k_show_back", false)
                context.startActivity(intent)
                FireBaseTracker.getInstance(context.applicationContext)
                    .trackComboPermissionShown("f_store_mob")
            }

            10 -> {
                val fragment = target as ScanTestSession
                // A running scan is checked before a running update; either one only writes a
                // status message and leaves running false.
                if (ScanAgent.isScanning()) {
                    (fragment.binding.scanStatus as TextView).text = "Another scan is running, please wait"
                    return
                }

                if (ScanAlertNotifier.isRunning()) {
                    (fragment.binding.scanStatus as TextView).text = "Another update is running, please wait"
                    return
                }

                // running must be true before the counter coroutine starts, because its loop exits
                // as soon as running is false; the scan is started only after the coroutine is
                // launched.
                fragment.running = true
                fragment.elapsedMillis.set(0L)
                (fragment.binding.scanProgress as TextView).text = ""
                AppScope.scope().launch {
                    var progress = 0
                    // The counter goes up about every 15 ms, but the shown text stops at 100,
                    // after roughly 1.5 s; the loop itself keeps running until running becomes
                    // false elsewhere.
                    while (fragment.running) {
                        progress++
                        if (progress <= 100) {
                            (fragment.binding.scanProgress as TextView).text = progress.toString()
                        }
                        delay(15L)
                    }
                }
                TmmsLogger2.tagPrefix = "manual"
                ScanAgent.startScan()
            }

            11 -> {
                val fragment = target as ScanTestTimer
                // The checks run in the reverse order of kind 10: a running update first, then a
                // running scan.
                if (ScanAlertNotifier.isRunning()) {
                    (fragment.binding.updateStatus as TextView).text = "Another update is running, please wait"
                    return
                }

                if (ScanAgent.isScanning()) {
                    (fragment.binding.updateStatus as TextView).text = "Another scan is running, please wait"
                    return
                }

                // Unlike kind 10, this counter has no cap at 100 and keeps rewriting the text
                // every 15 ms for as long as done stays true.
                fragment.lazyLifecycle.value.service.setEnabled(false)
                fragment.done.set(true)
                fragment.elapsedMillis.set(0L)
                (fragment.binding.updateProgress as TextView).text = ""
                AppScope.scope().launch {
                    var progress = 0
                    while (fragment.done.get()) {
                        progress++
                        (fragment.binding.updateProgress as TextView).text = progress.toString()
                        delay(15L)
                    }
                }
            }

            12 -> {
                val holder = target as app.ui.CheckRowBinder
                // Each click flips the state, so two clicks bring it back to where it was.
                val checkBox = holder.checkBox as CheckBox
                checkBox.isChecked = !checkBox.isChecked
            }

            13 -> {
                val activity = target as BaseListActivity<*>
                activity.handleClick()
            }

            else -> {
                // Any kind not matched above, such as 14 or a negative value, lands here.
                val activity = target as AppAuthWebViewActivity
                activity.finish()
            }
        }
    }
}

/*
 * Reacts to URL protection events delivered by EventBus. Feedback events may start a URL feedback
 * popup and then queue a follow-up task. Toast events show either a browser toast or a pre-install
 * hint. Cache-hit and server-rating events go to Firebase tracking. Popup events show or dismiss
 * the pre-install popup. The thread for each handler is set in its @Subscribe, and the instance
 * must be registered with EventBus to receive any event.
 */
package browser.event

import android.content.Context
import android.os.Build
import app.coroutine.AppScope
import app.feedback.FeedbackPopupHelper
import app.feedback.MaliciousUrlSettings
import app.feedback.UrlFeedbackJob
import app.core2.AppGlobals
import app.core2.DeviceUtils
import app.core2.TmmsLogger2
import app.icon.NotificationChannelSetup
import app.icon.PermissionUtils2
import app.zenderen.PreInstallPopup
import app.prefs.AppPrefs
import app.runner.TaskRunnable
import app.web.RemoteConfigManager2
import jalnobex.ExecutorHolder
import billing.LicenseUtils
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.scan.internal.belroto.GooglePlayAccessibility
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.report2.UrlFeedbackEvent
import app.report2.ShowToastEvent
import app.report2.UrlGetFromEvent
import events.UrlHitCacheEvent
import events.UrlServerRatingEvent
import uievent.PopupEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class WtpEventObserver(val context: Context) {
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(event: UrlFeedbackEvent) {
        TmmsLogger2.warnTagged("WtpEventObserver", "onMessageEvent: $event")
        val overlayView = FeedbackPopupHelper.overlayView
        // Only the exact remote config value "on" turns feedback on; any other value counts as
        // off.
        val shouldShow =
            RemoteConfigManager2.getValue("is_malicious_url_feedback_on") == "on"
        TmmsLogger2.errorTagged("MaliciousURLFeedback", "isOn:$shouldShow")
        // Three conditions must all hold: the remote switch, event.needReport, and the local
        // is_enabled setting, which is true when unset.
        if (shouldShow && event.needReport && MaliciousUrlSettings.settings.getBoolean("is_enabled", true)) {
            // A feedback job starts only for a URL that differs from
            // FeedbackPopupHelper.currentUrl, so repeated events for that URL start no second job.
            if (FeedbackPopupHelper.currentUrl != event.url) {
                try {
                    // The catch covers only the launch call itself; an exception thrown inside the
                    // coroutine goes to AppScope's handling. A null url ends the coroutine before
                    // any job is built.
                    AppScope.get().launch(Dispatchers.Main) {
                        val url = event.url ?: return@launch
                        UrlFeedbackJob(url, event)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Any failed condition, for example needReport false, dismisses open feedback popups.
            FeedbackPopupHelper.dismissPopups()
        }
        // Runs on both branches, handing the event and this observer to TaskRunnable kind 20 on
        // the shared executor.
        ExecutorHolder.getInstance()
            .executor.execute(TaskRunnable(20, event, this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onShowToastEvent(event: ShowToastEvent) {
        val webPackage = event.pkgName
        val isGooglePlay = GooglePlayAccessibility.isGooglePlay(webPackage)
        // Packages other than Google Play get the browser toast; Google Play gets the pre-install
        // hint, and only under an unexpired license.
        if (!isGooglePlay) {
            if (!DeviceUtils.supportsCustomToast()) {
                NotificationChannelSetup.showToast(
                    context,
                    R.drawable.tmac_notification_small,
                    R.string.wtp_browser_toast,
                    1
                )
                return
            }
            val message = context.resources.getString(R.string.wtp_browser_toast)
            // Here -1 takes the place where the Google Play branch passes
            // R.layout.pre_install_toast.
            NotificationChannelSetup.showCustomToast(context, R.drawable.tmac_notification_small, -1, message)
        } else {
            if (LicenseUtils.isExpired(this.context)) {
                return
            }
            if (!DeviceUtils.supportsCustomToast()) {
                NotificationChannelSetup.showPreInstallHint(this.context)
                return
            }
            val message2 = this.context.resources.getString(R.string.pre_install_hint)
            NotificationChannelSetup.showCustomToast(
                context,
                R.drawable.tmf_notification_bar_icon,
                R.layout.pre_install_toast,
                message2
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onURLGetFromEvent(event: UrlGetFromEvent) {
        FireBaseTracker.getInstance(AppGlobals.appContext)
            .trackChromeGetUrlFrom(event.value)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onURLHitCacheEvent(event: UrlHitCacheEvent) {
        // Events are dropped unless TrackerConfig turns on URL rating feedback.
        if (TrackerConfig.isFeedbackUrlRating()) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackUrlHitCache(
                event.url,
                event.browser,
                event.rating,
                event.category,
                event.source,
                event.latency
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onURLServerRatingEvent(event: UrlServerRatingEvent) {
        // Uses the same gate as onURLHitCacheEvent and also sends the server response code.
        if (TrackerConfig.isFeedbackUrlRating()) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackUrlRating(
                event.url,
                event.browser,
                event.rating,
                event.category,
                event.source,
                event.latency,
                event.responseCode
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPopupEvent(event: PopupEvent) {
        // An expired license makes the event do nothing, with no dismiss either.
        if (LicenseUtils.isExpired(context)) {
            return
        }

        // Shows only when the event asks to and the pre-install switch is on; every other case,
        // including show with the switch off, dismisses.
        if (event.show && AppPrefs.isPreInstallSwitchOn()) {
            // On API 24 and lower the overlay permission is not checked. With show true and the
            // permission denied, nothing happens at all.
            if (Build.VERSION.SDK_INT <= 24 || PermissionUtils2.canDrawOverlays(
                    context
                )
            ) {
                PreInstallPopup.popupView
                PreInstallPopup.show(event.title, event.message)
            }
        } else {
            PreInstallPopup.popupView
            PreInstallPopup.dismiss()
        }
    }
}

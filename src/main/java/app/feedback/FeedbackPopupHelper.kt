/*
 * Handles the windows and toasts for malicious-URL feedback. Popup and thanks views added to the
 * WindowManager are kept in two lists so they can be removed later. A receiver for
 * CLOSE_SYSTEM_DIALOGS is registered when the object is first used. showThanksToast shows a thanks
 * toast, closes open popups and then sends the URL feedback in the background.
 */
package app.feedback

import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import compat.ReceiverCompat
import app.coroutine.AppScope
import app.core2.AppGlobals
import app.core2.DeviceUtils
import app.icon.AppUtils
import app.util.LogHelper
import com.pelsavio.tmmssuite.oemnttw.jp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FeedbackPopupHelper {
    var overlayView: View? = null
    var currentUrl: String? = null
    /**
     * Views currently attached to the window manager as feedback popups; dismissPopups empties
     * this list.
     */
    internal val popupViews = ArrayList<View>()
    internal val thanksViews = ArrayList<View>()

    /**
     * Runs once, on first access of the object. If appContext is null then, no receiver is
     * registered and none is tried later. From API 33 the receiver is registered through
     * ReceiverCompat rather than the context.
     */
    init {
        if (Build.VERSION.SDK_INT >= 33) {
            AppGlobals.appContext?.let { ReceiverCompat.registerReceiver(it, SystemDialogReceiver(), IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")) }
        } else {
            AppGlobals.appContext?.registerReceiver(SystemDialogReceiver(), IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        }
    }

    fun dismissPopups() {
        val windowManager = AppGlobals.appContext?.getSystemService("window") as WindowManager
        val views = popupViews
        // Walks backwards so removeAt(i) never shifts an index not yet visited: with three views
        // it removes 2, then 1, then 0. A view whose removal throws is only logged, and the
        // clear() below drops it from the list anyway.
        for (i in views.size - 1 downTo 0) {
            try {
                windowManager.removeView(views[i])
                views.removeAt(i)
            } catch (ex: Exception) {
                LogHelper.logWithTag("popup dismiss exception, ", ex.message, "MaliciousURLFeedback")
            }
        }
        // currentUrl is reset even if some removals failed.
        currentUrl = null
        views.clear()
    }

    fun dismissThanksPopups() {
        val windowManager = AppGlobals.appContext?.getSystemService("window") as WindowManager
        val views = thanksViews
        // Same backwards removal as dismissPopups, but currentUrl is left unchanged.
        for (i in views.size - 1 downTo 0) {
            try {
                windowManager.removeView(views[i])
                views.removeAt(i)
            } catch (ex: Exception) {
                LogHelper.logWithTag("thanks dismiss exception, ", ex.message, "MaliciousURLFeedback")
            }
        }
        views.clear()
    }

    fun showThanksToast(matchId: Int, urlId: Int, url: String?) {
        // From Android 11 the toast is left to AppUtils.showIconToast. Older versions build the
        // custom toast view here with Toast.setView, which is deprecated from API 30.
        if (DeviceUtils.isAtLeastAndroid11()) {
            val context = AppGlobals.appContext
            var message = ""
            // With a null appContext the message stays empty.
            if (context != null) {
                val text = context.getString(R.string.url_feedback_toast_thanks)
                if (text != null) message = text
            }
            AppUtils.showIconToast(context, 2131231404, R.layout.icon_toast_without_min_width, message)
        } else {
            val context = AppGlobals.appContext
            var message = ""
            if (context != null) {
                val text = context.getString(R.string.url_feedback_toast_thanks)
                if (text != null) message = text
            }
            val offset = AppUtils.toastOffset
            // On this path an empty message shows no toast, while the Android 11 branch passes the
            // message on regardless.
            if (!TextUtils.isEmpty(message)) {
                try {
                    val view = LayoutInflater.from(context).inflate(R.layout.icon_toast_without_min_width, null)
                    (view.findViewById(com.google.android.material.R.id.icon) as ImageView).setImageResource(2131231404)
                    (view.findViewById(R.id.desc) as TextView).text = message
                    val toast = Toast(context)
                    toast.view = view
                    toast.duration = 1
                    // The toast keeps its own default y offset.
                    toast.setGravity(81, 0, toast.yOffset)
                    toast.show()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // Popups are closed even when no feedback is sent. Feedback goes out only for a non-empty
        // URL that AppUtils.canShowPopup allows, on the Default dispatcher. Exceptions are logged,
        // not rethrown.
        try {
            dismissPopups()
            if (!url.isNullOrEmpty() && AppUtils.canShowPopup(AppGlobals.appContext)) {
                AppScope.scope().launch(Dispatchers.Default) {
                    SendFeedback(url, matchId, urlId, null).invokeSuspend(runtime.UnitValue)
                }
            }
        } catch (ex: Exception) {
            LogHelper.logWithTag("show thanks, ", ex.message, "MaliciousURLFeedback")
        }
    }
}

package app.webview

import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import app.coroutine.AppScope
import app.core2.AppLogger
import com.pelsavio.socialprivacyscanner.core.controller.JsResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AppAuthWebViewActivity

class WebValueCallback(
    @JvmField val kind: Int,
    @JvmField val target: KeyEvent.Callback,
    @JvmField val payload: Any?
) : ValueCallback<Any?> {
    /**
     * kind decides the casts: 0 expects an AppAuthWebViewActivity and a TextView, any other kind a
     * WebView and a String, so a mismatch throws ClassCastException.
     */
    override fun onReceiveValue(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as AppAuthWebViewActivity
                val textView = payload as TextView
                val passwordMask = value as Boolean?
                // The page reports whether its password field is masked. On the main thread the
                // hint view is shown while the field is masked and hidden otherwise; a closed page
                // (no WebView left) leaves the view as it is.
                AppScope.scope().launch(Dispatchers.Main) {
                    if (activity.webView != null && !activity.isFinishing) {
                        textView.visibility = if (passwordMask == true) View.VISIBLE else View.GONE
                    }
                }
            }

            else -> {
                val webView = target as WebView
                val account = payload as String
                val focusResult = value as String?
                AppLogger.error("AppAuthWebViewActivity", "focus result: $focusResult")
                // Escaping stops quotes, backslashes and line breaks in the account from ending
                // the single-quoted literals below.
                val escapedAccount = escapeJs(account)
                // The value is set before the input event fires, so page listeners reading
                // dom.value see the new text.
                webView.evaluateJavascript(
                    "var dom = document.getElementById('account');" +
                            "var evt = new InputEvent('input', {inputType: 'insertText',data: '$escapedAccount', dataTransfer: null,isComposing: false});" +
                            "dom.value = '$escapedAccount';dom.dispatchEvent(evt);",
                    JsResultCallback(9)
                )
            }
        }
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private fun escapeJs(text: String): String =
        text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
}

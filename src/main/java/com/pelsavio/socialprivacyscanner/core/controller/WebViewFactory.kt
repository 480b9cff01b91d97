/*
 * Creates a WebView on the application context with password saving turned off; if the constructor
 * throws, the exception is printed and null is returned, so callers must handle null.
 */
package com.pelsavio.socialprivacyscanner.core.controller

import android.content.Context
import android.webkit.WebView
import app.core2.TmmsLogger2

class WebViewFactory private constructor() {

    companion object {

        @JvmStatic
        fun getNewWebView(context: Context): WebView? {
            var webView: WebView? = null
            try {
                // applicationContext keeps the WebView from holding on to an Activity passed in as
                // context.
                webView = WebView(context.applicationContext)
                webView.settings.savePassword = false // disable show save pwd popup
                TmmsLogger2.debugMessage("new a web view for social privacy")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return webView
        }
    }
}

/*
 * Lazily creates one WebView for Facebook and one for Twitter, each kept for the life of the
 * process in companion fields. On its first call each getter builds its WebView from the
 * application context and turns off password saving. Later calls return the same instance.
 */
package com.pelsavio.socialprivacyscanner.core.controler

import android.content.Context
import android.webkit.WebView
import com.pelsavio.android.base.log.Logger

class WebViewControl private constructor() {
    companion object {
        private var facebookWebView: WebView? = null
        private var twitterWebView: WebView? = null

        /**
         * Separate locks let the two getters run without blocking each other. They are string
         * constants, so any code that synchronizes on the same literal shares the lock.
         */
        private const val lockFb = "lock_fb"
        private const val lockTw = "lock_tw"

        @JvmStatic
        fun getFbWebView(context: Context): WebView? {
            // If creation throws, the error is printed and the getter returns whatever the field
            // holds, which is null on a first call.
            try {
                synchronized(lockFb) {
                    if (facebookWebView == null) {
                        // Built from the application context, so the long-lived WebView holds no
                        // activity.
                        facebookWebView = WebView(context.applicationContext)
                        facebookWebView?.settings?.savePassword = false
                        Logger.info("new a web view facebookWebView ...")
                    } else {
                        Logger.info("have a facebookWebView ...")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return facebookWebView
        }

        @JvmStatic
        fun getTwWebView(context: Context): WebView? {
            try {
                synchronized(lockTw) {
                    if (twitterWebView == null) {
                        // Same creation steps as the Facebook getter, guarded by its own lock.
                        twitterWebView = WebView(context.applicationContext)
                        twitterWebView?.settings?.savePassword = false
                        Logger.info("new a web view twitterWebView ...")
                    } else {
                        Logger.info("have a twitterWebView ...")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return twitterWebView
        }
    }
}

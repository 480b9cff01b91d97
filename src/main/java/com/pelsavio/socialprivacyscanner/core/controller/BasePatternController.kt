package com.pelsavio.socialprivacyscanner.core.controller

import android.graphics.Bitmap
import android.os.Handler
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core2.AppGlobals
import app.core2.AppLogger
import com.pelsavio.tmmssuite.service.ServiceConfig
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import com.pelsavio.socialprivacyscanner.core.inter.PageFinishedListener
import com.pelsavio.socialprivacyscanner.core.inter.PageStartedListener
import com.pelsavio.socialprivacyscanner.core.inter.ReceivedErrorListener

/**
 * socialAppType 0 and 1 only change the log text here; the WebView and Handler go to whichever
 * action setAction installs.
 */
open class BasePatternController(val socialAppType: Int, var mWebView: WebView?, var mHandler: Handler?) {
    var mPageStartedListener: PageStartedListener? = null
    var mPageFinishedListener: PageFinishedListener? = null
    var mReceivedErrorListener: ReceivedErrorListener? = null

    /**
     * This is the action the client forwards page events to; each setAction replaces it, and
     * clearData cancels and drops it.
     */
    var mCurAction: BaseWebViewConfig? = null
    /**
     * Holds the putParameter values; every new Builder empties it, and clearData sets it to null,
     * after which putParameter throws.
     */
    var mBundle: HashMap<String, Any>? = HashMap()
    var mClient: PrivacyWebViewClient? = null

    inner class PrivacyWebViewClient : WebViewClient() {
        /**
         * A null result from siteStandInPage lets the WebView fetch the URL itself.
         */
        override fun shouldInterceptRequest(view: WebView, url: String) = siteStandInPage(url)

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            AppLogger.infoTagged(TAG, "'$url' loading")
            // Drops delayed work scheduled for the previous page so it cannot run against the page
            // now loading.
            mCurAction?.removeAllPendingTasks()
        }

        override fun onPageFinished(view: WebView, url: String) {
            AppLogger.infoTagged(TAG, "'$url' loaded")
            // Pending tasks are cleared first so that only the work process schedules for this URL
            // stays queued.
            mCurAction?.removeAllPendingTasks()
            mCurAction?.process(url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            AppLogger.errorTagged(TAG, "Url: $failingUrl"+"  errorCode:"+errorCode+"  "+ description)
            mCurAction?.error(errorCode, description, failingUrl)
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    init {
        when (socialAppType) {
            0 -> AppLogger.infoTagged(TAG, "FacebookPatternController constructing")
            1 -> AppLogger.infoTagged(TAG, "TwitterPatternController constructing")
        }

        // Cookies are accepted and synced before any action loads a page; AppGlobals.appContext
        // must already be set, or the !! throws.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        CookieSyncManager.createInstance(AppGlobals.appContext!!)
        CookieSyncManager.getInstance().sync()

        // There is one client per controller; clearData nulls it, so a later setAction passes no
        // client and the WebView keeps whatever client it had.
        mClient = PrivacyWebViewClient()
    }

    /**
     * Cancels the action, which in BaseWebViewConfig destroys its WebView, then drops every
     * reference; afterwards putParameter fails and new actions get no WebView, Handler or client.
     */
    fun clearData() {
        mCurAction?.cancel()
        mCurAction = null
        mWebView = null
        mHandler = null
        mClient = null
        mBundle = null
        mPageStartedListener = null
        mPageFinishedListener = null
        mReceivedErrorListener = null
    }

    /** A new builder on every read. */
    val builder: Builder
        get() = Builder()

    /**
     * Creating a Builder resets the bundle and all three listeners on the controller but keeps
     * mCurAction, so reading builder twice loses what the first Builder set.
     */
    inner class Builder {
        init {
            mBundle?.clear()
            mPageStartedListener = null
            mPageFinishedListener = null
            mReceivedErrorListener = null
            when (socialAppType) {
                0 -> AppLogger.infoTagged(TAG, "FacebookPatternController builder constructing")
                1 -> AppLogger.infoTagged(TAG, "TwitterPatternController builder constructing")
            }
        }

        fun addPageStartedListener(l: PageStartedListener): Builder {
            mPageStartedListener = l
            return this
        }

        fun addPageFinishedListener(l: PageFinishedListener): Builder {
            mPageFinishedListener = l
            return this
        }

        fun addReceivedErrorListener(l: ReceivedErrorListener): Builder {
            mReceivedErrorListener = l
            return this
        }

        // Copies mHandler, mWebView and mClient into the action at this call, so later changes to
        // them do not reach an action already set.
        fun setAction(action: BaseWebViewConfig): Builder {
            mCurAction = action
            mCurAction?.setHandler(mHandler)
            mCurAction?.setWebView(mWebView, mClient)
            return this
        }

        fun putParameter(key: String, value: Any): Builder {
            mBundle!!.put(key, value)
            return this
        }

        // Stops any load in the controller's WebView before starting; without an action only the
        // stop happens.
        fun launch() {
            mWebView?.stopLoading()
            if (mCurAction != null) {
                mCurAction?.start()
            }
        }
    }

    companion object {
        const val TAG = "SocialPrivacy"

        /**
         * A social site's page as the scanner's WebViews get it: with the servers' stand-in set (setting
         * server_stand_in), from the stand-in, under the site's own URL, so that the checks of the loaded URLs hold;
         * without it null, and the WebView loads the page from the site.
         */
        @JvmStatic
        fun siteStandInPage(url: String?): WebResourceResponse? {
            val routed = ServiceConfig.standInUrl(url)
            // A null url, or a route equal to the URL, leaves loading to the WebView.
            if (url == null || routed == url) return null
            return try {
                val connection = URL(routed).openConnection() as HttpURLConnection
                val status = connection.responseCode
                // Only the media type is kept, so "text/html; charset=UTF-8" becomes "text/html",
                // with text/html as the default; statuses of 400 and up read the error stream,
                // because HttpURLConnection's input stream throws for them.
                WebResourceResponse((connection.contentType ?: "text/html").substringBefore(';').trim(), "UTF-8", status,
                    connection.responseMessage ?: "OK", emptyMap(), if (status < 400) connection.inputStream else connection.errorStream)
            } catch (e: IOException) {
                // Network failures reach the page as an empty 502 instead of a thrown exception.
                WebResourceResponse("text/plain", "UTF-8", 502, "Bad Gateway", emptyMap(), ByteArrayInputStream(ByteArray(0)))
            } catch (e: IllegalArgumentException) {
                // A malformed routed URL gets the same empty 502.
                WebResourceResponse("text/plain", "UTF-8", 502, "Bad Gateway", emptyMap(), ByteArrayInputStream(ByteArray(0)))
            }
        }
    }
}

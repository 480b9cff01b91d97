/*
 * Drives one shared WebView through Twitter's safety settings page to check login, trigger a
 * privacy scan, or apply setting changes by injecting JavaScript. A caller gets a fresh Builder,
 * which clears the shared state, then picks one of the three inner TWWebViewManager subclasses
 * with setState, adds parameters and listeners, and calls launch. The chosen state's start loads
 * the settings URL. TMWebViewClient then passes page start, finish and error events to whichever
 * state is current, and each state reports its outcome through the listener callbacks. The current
 * state and the detected layout live in the companion object, so every controller instance shares
 * them.
 */
package com.pelsavio.socialprivacyscanner.core.controler

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelsavio.android.base.log.Logger
import com.pelsavio.socialprivacyscanner.core.model.TwitterLayoutState
import org.json.JSONArray
import java.util.HashMap

class TwitterPatternController(context: Context, webView: WebView, private val mHandler: Handler) {

    companion object {
        private const val TAG = "TwitterPatternController"

        /**
         * Delay before process acts on a finished page: 5 * 1000 = 5000 milliseconds.
         */
        private val JUDGE_NEW_TWITTER_LAYOUT_DELAY = 5 * 1000L

        /**
         * Lives in the companion, so it is shared across controller instances. A new Builder
         * resets it to null and setState replaces it.
         */
        private var mState: TWWebViewManager? = null
        private var CURRENT_URL: String = ""

        /**
         * Exposed to Java as a static field. The fix-all path sets it to NEW, and after that
         * TwitterConfigSetting.process skips the delay on later loads.
         */
        @JvmField
        var sTwitterLayoutState: TwitterLayoutState = TwitterLayoutState.UNKNOWN

        /** Escapes a value so it can be placed inside a single-quoted JavaScript string. */
        private fun escapeJs(value: String): String =
            value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    private val mContext: Context = context
    private val mWebView: WebView = webView
    /**
     * Filled by putParameter. TwitterConfigSetting reads itemId, current, password and json_data
     * from it as Strings.
     */
    private val mBundle: HashMap<String, Any> = HashMap()

    private var mClient: TMWebViewClient

    private var mPageStartedListener: PageStartedListener? = null
    private var mPageFinishedListener: PageFinishedListener? = null
    private var mReceivedErrorListener: ReceivedErrorListener? = null

    /**
     * Each access builds a new Builder, and its init clears the state, parameters and listeners.
     * Chain every call on one instance rather than reading builder again partway through.
     */
    val builder: Builder
        get() = Builder()

    val state: TWWebViewManager?
        get() = mState

    init {
        Logger.debug("TwitterPatternController constructing")
        TWWebViewManager.setContext(mContext)
        // Turns on cookie acceptance and syncs the cookie store before any page is loaded.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()

        // The client is attached to the WebView only when setState passes it to setWebView.
        mClient = TMWebViewClient()
    }

    interface PageStartedListener {
        fun onPageStarted()
    }

    interface PageFinishedListener {
        fun onPageFinished(errorType: String)
    }

    interface ReceivedErrorListener {
        fun onReceivedError(errorCode: Int, description: String, failingUrl: String)
    }

    inner class Builder {
        init {
            Logger.debug("TwitterPatternController builder constructing")

            mState = null
            mBundle.clear()

            mPageStartedListener = null
            mPageFinishedListener = null
            mReceivedErrorListener = null
        }

        /**
         * Wires the handler, the WebView and this controller's client into the state. Call it
         * before launch, or launch only stops loading.
         */
        fun setState(state: TWWebViewManager): Builder {
            mState = state

            mState?.setHandler(mHandler)
            mState?.setWebView(mWebView, mClient)

            return this
        }

        fun putParameter(key: String, value: Any): Builder {
            mBundle[key] = value
            return this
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

        /**
         * Stops any load in progress, then lets the chosen state begin its own load.
         */
        fun launch() {
            mWebView.stopLoading()

            if (mState != null) {
                mState!!.start()
            }
        }
    }

    private inner class TMWebViewClient : WebViewClient() {
        /**
         * URL of the previous finished page, used to spot a repeated finish of the same URL.
         */
        var lastUrl = ""

        override fun onPageFinished(view: WebView, url: String) {
            Logger.debug("'$url' loaded")

            // Only a finish for the same URL as the previous finish, after a page start, counts as
            // an extra finish. The first finish for a new URL does not increment.
            if (url == lastUrl && mState != null && mState!!.isPageStarted) {
                mState!!.incFinishCount()
            }

            // Pending tasks are removed before process schedules new work for this URL.
            mState?.removeAllPendingTasks()
            mState?.process(url)

            CURRENT_URL = url
            lastUrl = url
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.debug("'$url' loading")

            // Every page start resets the finish count and increments the load start count.
            // TwitterConfigSetting uses the start count to tell the layouts apart.
            if (mState != null) {
                mState!!.isPageStarted = true

                mState!!.resetFinishCount()
                mState!!.incLoadStartCount()
                mState!!.removeAllPendingTasks()
            }
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Logger.error("Url: $failingUrl  errorCode:$errorCode  $description")

            // The state reports the error to its listener, then default handling runs.
            mState?.error(errorCode, description, failingUrl)

            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    inner class TwitterConfigSetting
    /**
     * With isFixAll false, only the single item in itemId/current is changed. With true, the
     * settings in json_data are applied.
     */
    constructor(private val isFixAll: Boolean = false)  : TWWebViewManager() {
        private lateinit var webView: WebView

        // Set once script injection begins. It stops process from running processInner again for
        // this state.
        var isUpdating: Boolean = false

        override fun start() {
            webView = TWWebViewManager.WEB_VIEW!!
            Logger.info("current url: " + webView.url)
            if (mPageStartedListener != null) {
                mPageStartedListener!!.onPageStarted()
            }
            webView.loadUrl("https://twitter.com/settings/safety")
        }

        @Synchronized override fun process(loadedUrl: String) {
            // Once the layout is known to be NEW, injection runs at once, and only on the first
            // finish while isUpdating is false.
            if (sTwitterLayoutState == TwitterLayoutState.NEW) {
                Logger.info(TAG, "processing fix all, no need to wait again")
                if (!isUpdating) {
                    isUpdating = true
                    processInner(loadedUrl, true)
                }
            } else if (getPageLoadStartCount() > 0 && !isUpdating) {
                Logger.info(TAG, "5 seconds count down to config")
                mDelayHandler.postDelayed({
                    if (!isUpdating) {
                        // The count is read again inside the callback because more page starts may
                        // arrive during the wait. Exactly 1 start means the new layout, 2 or more
                        // means the old one, and 0 does nothing.
                        if (getPageLoadStartCount() == 1) {
                            Logger.info(TAG, "5 seconds count down finish, new twitter layout, do config")
                            processInner(loadedUrl, true)
                        } else if (getPageLoadStartCount() > 1) {
                            Logger.info(TAG, "5 seconds count down finish, old twitter layout, do config")
                            processInner(loadedUrl, false)
                        }
                    }
                }, JUDGE_NEW_TWITTER_LAYOUT_DELAY)
            }
        }

        fun processInner(url: String, isNewLayout: Boolean) {
            // The match is exact. Any other finished URL, such as a login redirect, reports
            // url_not_found.
            if (url == "https://twitter.com/settings/safety") {
                isUpdating = true
                // evaluateJavascript exists only from API 19. Older versions run the library
                // through loadUrl.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(TWWebViewManager.getTwjsLib(), ValueCallback<String> { value -> Logger.debug("onReceiveValue value=$value") })
                } else {
                    webView.loadUrl(TWWebViewManager.getTwjsLib())
                }
                if (!isFixAll) {
                    // Each cast throws if the key is missing or holds a non-String.
                    val itemId = mBundle["itemId"] as String
                    val current = mBundle["current"] as String
                    val password = mBundle["password"] as String
                    // escapeJs keeps quotes and backslashes inside the single-quoted arguments;
                    // for example, it's becomes it\'s.
                    webView.loadUrl("javascript:SetTWPSetting('" + escapeJs(itemId) + "', '" + escapeJs(current) + "', '" + escapeJs(password) + "')")
                } else if (isNewLayout) {
                    Logger.info(TAG, "fix all twitter risk on the new twitter layout.")
                    sTwitterLayoutState = TwitterLayoutState.NEW
                    val json_data = mBundle["json_data"] as String
                    val password = mBundle["password"] as String
                    try {
                        // Only the first array element is applied. A parse error, an empty array
                        // or a missing key is caught and printed, and no listener is called.
                        val `object` = JSONArray(json_data).getJSONObject(0)
                        val id = `object`.getString("id")
                        val value = `object`.getString("value")
                        webView.loadUrl("javascript:SetTWPSetting('" + escapeJs(id) + "', '" + escapeJs(value) + "', '" + escapeJs(password) + "')")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    val json_data = mBundle["json_data"] as String
                    val password = mBundle["password"] as String
                    // The old layout receives the whole JSON string in a single SetTWPSettings
                    // call.
                    webView.loadUrl("javascript:SetTWPSettings('" + escapeJs(json_data) + "','" + escapeJs(password) + "')")
                }
            } else {
                if (mPageFinishedListener != null) {
                    mPageFinishedListener!!.onPageFinished("url_not_found")
                }
            }
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("config setting error occur! $description")
            mReceivedErrorListener?.onReceivedError(errorCode, description, failingUrl)
        }
    }

    inner class TwitterPrivacy : TWWebViewManager() {
        private lateinit var webView: WebView

        var isUpdating: Boolean = false

        override fun start() {
            webView = TWWebViewManager.WEB_VIEW!!
            Logger.info("current url: " + webView.url)

            if (mPageStartedListener != null) {
                mPageStartedListener!!.onPageStarted()
            }
            webView.loadUrl("https://twitter.com/settings/safety")
        }

        @Synchronized override fun process(loadedUrl: String) {
            // Any page start leads to a delayed scan. The callback checks the count again and
            // skips if injection has already begun.
            if (getPageLoadStartCount() > 0) {
                Logger.info(TAG, "5 seconds count down to scan")
                mDelayHandler.postDelayed({
                    if (getPageLoadStartCount() > 0 && !isUpdating) {
                        Logger.info(TAG, "5 seconds count down finish, do scan")
                        processInner(loadedUrl)
                    }
                }, JUDGE_NEW_TWITTER_LAYOUT_DELAY)
            }
        }

        fun processInner(url: String) {
            if (url == "https://twitter.com/settings/safety") {
                isUpdating = true
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(TWWebViewManager.getTwjsLib(), ValueCallback<String> { value -> Logger.debug("onReceiveValue value=$value") })
                } else {
                    webView.loadUrl(TWWebViewManager.getTwjsLib())
                }

                // TriggerScan is queued, and success is reported right away with an empty error
                // type, without waiting for the scan's result.
                webView.loadUrl("javascript:TriggerScan();")

                if (mPageFinishedListener != null) {
                    mPageFinishedListener!!.onPageFinished("")
                }
            } else {
                if (mPageFinishedListener != null) {
                    mPageFinishedListener!!.onPageFinished("url_not_found")
                }
            }
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("config setting error occur! $description")
            mReceivedErrorListener?.onReceivedError(errorCode, description, failingUrl)
        }
    }

    inner class TwitterCheckLogin : TWWebViewManager() {
        private lateinit var webView: WebView

        override fun start() {
            webView = TWWebViewManager.WEB_VIEW!!
            Logger.info("current url: " + webView.url)
            if (mPageStartedListener != null) {
                mPageStartedListener!!.onPageStarted()
            }
            webView.loadUrl("https://twitter.com/settings/safety")
        }

        @Synchronized override fun process(loadedUrl: String) {
            // Matching is exact. The login redirect means the user is not signed in, and the
            // settings URL means the user is signed in.
            when (loadedUrl) {
                "https://twitter.com/login?redirect_after_login=%2Fsettings%2Fsafety" -> if (mPageFinishedListener != null) {
                    mPageFinishedListener!!.onPageFinished("login_fail")
                }

                "https://twitter.com/settings/safety" -> if (mPageFinishedListener != null) {
                    mPageFinishedListener!!.onPageFinished("login_success")
                }

                else -> if (mPageFinishedListener != null) {
                    mPageFinishedListener!!.onPageFinished("url_not_found")
                }
            }
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("config setting error occur! $description")
            mReceivedErrorListener?.onReceivedError(errorCode, description, failingUrl)
        }
    }
}

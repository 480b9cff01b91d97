/*
 * Runs scripted Facebook flows inside one WebView as interchangeable states: desktop login, mobile
 * login, privacy scan, changing settings, posting, logout and a login check. A caller reads the
 * builder property, which clears the previous state, extras and listeners. It then adds listeners,
 * puts parameters and calls setState, and finally launch, which stops any load and calls the
 * state's start. Each start loads a first URL, and each page finish reported to TMWebViewClient
 * goes to the current state's process. There the URL is matched, the script library is injected
 * and a script function or redirect runs, with results reported through the listeners; WebView
 * errors go to the state's error.
 */
package com.pelsavio.socialprivacyscanner.core.controler

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelsavio.android.base.log.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Drives the Facebook pages in a WebView through the state set up by [Builder].
 */
class FacebookPatternController(
        context: Context,
        webView: WebView,
        private val mHandler: Handler?
) {

    private val mContext: Context = context

    private val mWebView: WebView = webView

    /**
     * Extra values keyed by name that states read while running: ConfigSetting reads itemId,
     * current or json_data, and PostWall reads message. Each new Builder clears it, so parameters
     * must be put on the builder actually used for the flow.
     */
    private val mBundle: HashMap<String, Any>

    /**
     * The listeners live on the controller, not on a state, so all inner states share them and
     * each new Builder resets all three to null.
     */
    private var mPageStartedListener: PageStartedListener? = null

    private var mPageFinishedListener: PageFinishedListener? = null

    private var mReceivedErrorListener: ReceivedErrorListener? = null

    /**
     * One client, created in init and handed to every state through setState; it routes WebView
     * callbacks to whatever state is current when each callback arrives.
     */
    private var mClient: TMWebViewClient? = null

    /**
     * Current state, or null until a builder's setState is called
     */
    fun getState(): FBWebViewManager? {
        // mState is held in the companion object, so it is shared by every controller instance,
        // not per controller.
        return mState
    }

    /**
     * Each read constructs a new Builder whose init wipes the state, extras and listeners, so read
     * it once per flow and chain the calls; reading it again mid-setup discards what was set.
     */
    val builder: Builder
        get() = Builder()

    init {
        Logger.debug("FacebookPatternController constructing")
        // FBWebViewManager receives the context before any state is created or started.
        FBWebViewManager.setContext(mContext)
        mBundle = HashMap<String, Any>()
        // Cookies are accepted and synced so the session cookies set by the Facebook pages stay in
        // the WebView between flows.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()
        mClient = TMWebViewClient()
    }

    inner class Builder {
        /**
         * Resetting here means a flow never inherits the previous flow's state, parameters or
         * listeners.
         */
        init {
            mState = null
            mBundle.clear()
            mPageStartedListener = null
            mPageFinishedListener = null
            mReceivedErrorListener = null
            Logger.debug("FacebookPatternController builder constructing")
        }

        /**
         * set callback when page load finish
         */
        fun addPageFinishedListener(l: PageFinishedListener): Builder {
            mPageFinishedListener = l
            return this
        }

        /**
         * set callback when page start loading
         */
        fun addPageStartedListener(l: PageStartedListener): Builder {
            mPageStartedListener = l
            return this
        }

        /**
         * set callback when loading error occur
         */
        fun addReceivedErrorListener(l: ReceivedErrorListener): Builder {
            mReceivedErrorListener = l
            return this
        }

        /**
         * set the state to run and attach the handler and web view to it
         */
        fun setState(state: FBWebViewManager): Builder {
            // setState must come before launch: launch only calls start on the stored state, so
            // with no state it just stops loading.
            mState = state
            mState?.setHandler(mHandler)
            mState?.setWebView(mWebView, mClient)
            return this
        }

        /**
         * start the current state
         */
        fun launch() {
            // Stops whatever the previous flow was still loading before the new state begins its
            // own first load.
            mWebView.stopLoading()
            mState?.start()
        }

        /**
         * put extra data
         */
        fun putParameter(key: String, value: Any): Builder {
            // A later put with the same key replaces the earlier value; states read values with
            // casts to String, so a missing key or a non-String value makes that read throw.
            mBundle.put(key, value)
            return this
        }
    }

    /**
     * Desktop login: start loads the home page, its finish injects the library and calls LogonFB,
     * and a later finish on one of the welcome URLs reports success with an empty parameter.
     */
    inner class Login : FBWebViewManager() {

        /**
         * Stays 0 until error records a WebView error code; once nonzero, the next process call
         * reports an empty finish and drops the finished listener, so later calls report nothing.
         */
        private var errorCode = 0

        override fun start() {
            if (mPageStartedListener != null) mPageStartedListener!!.onPageStarted()
            FBWebViewManager.WEB_VIEW?.loadUrl("https://www.facebook.com/")
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("facebook login error occur! " + description)
            this.errorCode = errorCode
            if (mReceivedErrorListener != null) mReceivedErrorListener!!.onReceivedError(errorCode, description, failingUrl)
        }

        override fun process(loadedUrl: String) {
            if (errorCode != 0) {
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
                mPageFinishedListener = null
                return
            }
            if (loadedUrl.equals("https://www.facebook.com/")) {
                Logger.debug("facebook script login")

                // evaluateJavascript exists only from KitKat on, so older versions pass the same
                // library string to loadUrl; the result callback only logs the value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                } else {
                    FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                }

                // Runs after the library injection above; LogonFB is called with two empty string
                // arguments.
                FBWebViewManager.WEB_VIEW?.loadUrl("javascript:LogonFB('', '')")
            } else if (loadedUrl.equals("https://www.facebook.com/login.php?login_attempt=1")) {
                // A failed attempt is only logged here; no listener is told.
                Logger.debug("facebook login fail")
            } else if (loadedUrl
                            .equals("http://www.facebook.com/?sk=welcome")
                    || loadedUrl
                            .equals("https://www.facebook.com/?sk=welcome") || loadedUrl.equals("http://www.facebook.com/")) {
                Logger.debug("facebook login success")
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")

            }
        }
    }

    /**
     * Mobile login with the default user agent: nothing is scripted; it waits for mobile-site URLs
     * and reports manual, an empty parameter or logfail through the finished listener.
     */
    inner class LoginMobile : FBWebViewManager() {

        private var errorCode = 0

        override fun start() {
            if (mPageStartedListener != null) mPageStartedListener!!.onPageStarted()
            // Restores the default user agent, since other states switch it with
            // setGalaxyNexusWebViewUserAgent and the WebView keeps that setting.
            setDefaultWebViewUserAgent()
            FBWebViewManager.WEB_VIEW?.loadUrl("https://www.facebook.com/")
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("facebook login error occur! " + description)
            this.errorCode = errorCode
            if (mReceivedErrorListener != null) mReceivedErrorListener!!.onReceivedError(errorCode, description, failingUrl)
        }

        override fun process(loadedUrl: String) {
            if (errorCode != 0) {
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
                mPageFinishedListener = null
                return
            }
            // Checked first and returns, so any URL with this prefix reports manual even if a
            // later branch would also match.
            if (loadedUrl.startsWith("http://m.facebook.com/?refsrc")) {
                Logger.debug("facebook manual login")
                if (mPageFinishedListener != null)
                    mPageFinishedListener!!.onPageFinished("manual")
                return
            }
            if (loadedUrl.equals("http://m.facebook.com/?_rdr") || loadedUrl.equals("https://m.facebook.com/?_rdr")) {
                Logger.debug("facebook already sign in")
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")

            } else if (loadedUrl.equals("https://m.facebook.com/login.php?refsrc") && loadedUrl.contains("rdr") && loadedUrl.indexOf("signup_layout") > 0) {
                Logger.debug("facebook login fail")
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("logfail")
            } else if (loadedUrl.startsWith("http://m.facebook.com/home.php?refsrc") || loadedUrl.startsWith("http://m.facebook.com/download.php")) {
                Logger.debug("facebook manual login sucess")
                if (mPageFinishedListener != null)
                    mPageFinishedListener!!.onPageFinished("")
            }
        }
    }

    /**
     * Privacy scan: start loads the mobile settings page, and the library is then injected either
     * on the desktop privacy tab, which runs TriggerScan, or on the mobile settings page, which
     * runs TriggerMFBScan.
     */
    inner class Privacy : FBWebViewManager() {
        override fun start() {
            if (mPageStartedListener != null) mPageStartedListener!!.onPageStarted()
            FBWebViewManager.WEB_VIEW?.loadUrl("https://m.facebook.com/settings/")
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("privacy error occur! " + description)
            if (mReceivedErrorListener != null) mReceivedErrorListener!!.onReceivedError(errorCode, description, failingUrl)
        }

        override fun process(loadedUrl: String) {
            // Exact matches only: the privacy tab itself, or either of the two login.php URLs
            // (http and https) that carry it URL-encoded in next.
            if (loadedUrl == "https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu" || loadedUrl == "http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu" || loadedUrl == "https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu") {
                Logger.debug("facebook scan privacy")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                } else {
                    FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                }

                FBWebViewManager.WEB_VIEW?.loadUrl("javascript:TriggerScan();")
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
            } else if (loadedUrl.startsWith("http://m.facebook.com/") || loadedUrl.startsWith("https://m.facebook.com/")) {
                Logger.debug("not correct url, redirct to mFB")
                // The user agent is switched before either mobile branch, so the settings reload
                // below and later loads use it.
                setGalaxyNexusWebViewUserAgent()
                if (loadedUrl.startsWith("https://m.facebook.com/settings/") || loadedUrl.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr") || loadedUrl.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                    Logger.debug("scan mFB privacy")

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                    } else {
                        FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                    }

                    FBWebViewManager.WEB_VIEW?.loadUrl("javascript:TriggerMFBScan();")
                    if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
                } else {
                    // Any other mobile page reloads settings, and the finished listener is told at
                    // once with an empty parameter, before that reload completes; the reload's own
                    // finish then comes back into process.
                    FBWebViewManager.WEB_VIEW?.loadUrl("https://m.facebook.com/settings/")
                    if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
                }
            } else {
                // Other URLs are only logged; no listener fires.
                Logger.debug("not match setting page " + loadedUrl)
            }
        }
    }

    /**
     * isFixAll chooses between applying one item from itemId and current, and applying a whole
     * list from json_data.
     */
    inner class ConfigSetting(private val isFixAll: Boolean) : FBWebViewManager() {
        override fun start() {
            Logger.info("current url: " + FBWebViewManager.WEB_VIEW?.getUrl())
            if (mPageStartedListener != null) mPageStartedListener!!.onPageStarted()
            FBWebViewManager.WEB_VIEW?.loadUrl("https://m.facebook.com/settings/")
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("config setting error occur! " + description)
            if (mReceivedErrorListener != null) mReceivedErrorListener!!.onReceivedError(errorCode, description, failingUrl)
        }

        override fun process(loadedUrl: String) {
            if (loadedUrl.equals("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu") || loadedUrl.equals("http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu") || loadedUrl.equals("https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu")) {
                // itemId is wrapped in single quotes in the script, but current is inserted bare,
                // so it must be a valid script literal: itemId "x" with current "1" gives
                // javascript:SetFBPSetting('x',1).
                val itemId = mBundle.get("itemId") as String
                val current = mBundle.get("current") as String
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                } else {
                    FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                }

                FBWebViewManager.WEB_VIEW?.loadUrl("javascript:SetFBPSetting('" + itemId + "'," + current + ")")
            } else if (loadedUrl.startsWith("http://m.facebook.com/") || loadedUrl.startsWith("https://m.facebook.com/")
                    ||  loadedUrl.startsWith("https://www.facebook.com/settings?ref=mb&drop")) {
                Logger.debug("config setting but not correct url, redirect to mFB")
                // Any mobile page that is neither settings nor its login redirect switches the
                // user agent, reloads settings and reports an empty finish; settings and the
                // redirect fall to the else branch that applies the changes.
                if (loadedUrl != "https://m.facebook.com/settings/" && !loadedUrl.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr") && !loadedUrl.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                    setGalaxyNexusWebViewUserAgent()
                    FBWebViewManager.WEB_VIEW?.loadUrl("https://m.facebook.com/settings/")
                    if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
                } else {
                    Logger.debug("config mFB privacy")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                    } else {
                        FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                    }
                    if (!isFixAll) {
                        val itemId = mBundle.get("itemId") as String
                        val current = mBundle.get("current") as String
                        FBWebViewManager.WEB_VIEW?.loadUrl("javascript:SetMFBPSetting('" + itemId + "'," + current + ")")
                    } else {
                        // Expected to be a JSON array of objects with id and value, e.g.
                        // [{"id":"a","value":"1"},{"id":"b","value":"0"}], which schedules
                        // SetMFBPSetting('a',1) at 0 ms and SetMFBPSetting('b',0) at 500 ms.
                        val jsonData = mBundle.get("json_data") as String
                        try {
                            val plist = JSONArray(jsonData)
                            val len = plist.length()
                            // apply each setting 500 ms after the previous one
                            for (i in 0..len - 1) {
                                // Posted through mHandler, so with a null handler nothing is
                                // scheduled and no setting is applied; each runnable catches its
                                // own exception, so one bad entry does not stop the others.
                                mHandler?.postDelayed(object : Runnable {
                                    override fun run() {
                                        try {
                                            val obj = plist.getJSONObject(i)
                                            val itemId = obj.getString("id")
                                            val current = obj.getString("value")
                                            FBWebViewManager.WEB_VIEW?.loadUrl("javascript:SetMFBPSetting('" + itemId + "'," + current + ")")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                }, (i * 500).toLong())
                            }
                        } catch (e: JSONException) {
                            // A json_data string that does not parse as an array ends here with
                            // nothing scheduled.
                            e.printStackTrace()
                        }

                    }
                    // Fires right after scheduling, before the delayed settings run; with n
                    // entries the last one runs about (n-1)*500 ms later.
                    if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")

                }
            } else {
                // Any URL outside the desktop privacy and mobile patterns reports url_not_found.
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("url_not_found")
            }
        }
    }

    /**
     * Posts the message extra to the news feed, then opens the privacy tab and reports finished
     * once that tab loads; the started and error listeners are never called.
     */
    inner class PostWall : FBWebViewManager() {

        val MESSAGE = "message"

        override fun start() {
            FBWebViewManager.WEB_VIEW?.loadUrl("http://www.facebook.com/?sk=nf")
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("posting error occur! " + description)
        }

        override fun process(loadedUrl: String) {
            if (loadedUrl == "http://www.facebook.com/?sk=nf") {
                // Requires a String stored under the key "message"; a missing value makes this
                // cast throw.
                val message = mBundle.get(MESSAGE) as String
                Logger.debug("posting message $message")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                } else {
                    FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                }

                // JSONObject.quote adds double quotes and escapes the text, so He said "hi"
                // becomes "He said \"hi\"", a valid script string argument.
                FBWebViewManager.WEB_VIEW?.loadUrl("javascript:postonFBWall(" + JSONObject.quote(message) + ");")
            } else if (loadedUrl == "http://www.facebook.com/ajax/updatestatus.php") {
                Logger.debug("redirect to privacy page")
                FBWebViewManager.WEB_VIEW?.loadUrl("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu")
            } else if (loadedUrl == "https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu") {
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")

            }
        }
    }

    inner class Logout : FBWebViewManager() {
        override fun start() {
            // With no URL yet, the privacy tab is loaded and process runs logout there; already on
            // logout.php reports done at once; any other page runs logout on the page as it
            // stands.
            val loadedUrl = FBWebViewManager.WEB_VIEW?.getUrl()
            Logger.info("current url: " + loadedUrl)
            if (loadedUrl == null) {
                FBWebViewManager.WEB_VIEW?.loadUrl("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu")
            } else if (loadedUrl != "http://www.facebook.com/logout.php") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                } else {
                    FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                }

                FBWebViewManager.WEB_VIEW?.loadUrl("javascript:logout();")
            } else {
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
            }
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("logout error occur! " + description)
            if (mReceivedErrorListener != null) mReceivedErrorListener!!.onReceivedError(errorCode, description, failingUrl)
        }

        override fun process(loadedUrl: String) {
            // A URL counts as logged out if it contains stype=lo or is exactly the http
            // logout.php; other URLs are ignored unless they are the privacy tab, where logout
            // runs again.
            if (loadedUrl.indexOf("stype=lo") == -1 && loadedUrl != "http://www.facebook.com/logout.php") {
                if (loadedUrl == "https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu") {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FBWebViewManager.WEB_VIEW?.evaluateJavascript(FBWebViewManager.jsLib) { value -> Logger.debug("onReceiveValue value=" + value) }
                    } else {
                        FBWebViewManager.WEB_VIEW?.loadUrl(FBWebViewManager.jsLib)
                    }

                    FBWebViewManager.WEB_VIEW?.loadUrl("javascript:logout();")
                }
            } else {
                Logger.debug("facebook logout success")
                // Clears form data, back history and the cache including disk files once logout is
                // seen.
                FBWebViewManager.WEB_VIEW?.clearFormData()
                FBWebViewManager.WEB_VIEW?.clearHistory()
                FBWebViewManager.WEB_VIEW?.clearCache(true)
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("")
            }
        }
    }

    /**
     * Login check: loads mobile settings and reports login_success on settings, login_fail on the
     * login redirect and url_not_found otherwise; each finished load that reaches process sends
     * one report.
     */
    inner class FacebookCheckLogin : FBWebViewManager() {
        /**
         * Set from WEB_VIEW in start; null until then.
         */
        var webView: WebView? = null

        override fun start() {
            webView = FBWebViewManager.WEB_VIEW
            Logger.info("current url: " + webView?.getUrl())
            if (mPageStartedListener != null) mPageStartedListener!!.onPageStarted()

            webView?.loadUrl("https://m.facebook.com/settings/")
        }

        override fun error(errorCode: Int, description: String, failingUrl: String) {
            Logger.debug("config setting error occur! " + description)
        }

        /**
         * Synchronized on this state object, so overlapping process calls on it run one at a time.
         */
        @Synchronized
        override fun process(loadedUrl: String) {
            if (loadedUrl.startsWith("https://m.facebook.com/settings/")) {
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("login_success")
            } else if (loadedUrl.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr") || loadedUrl.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("login_fail")
            } else if (mPageFinishedListener != null) mPageFinishedListener!!.onPageFinished("url_not_found")
        }
    }

    /**
     * Reads the state through getState at every callback, so replacing the state with setState
     * redirects later callbacks without installing a new client.
     */
    private inner class TMWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.debug("'" + url + "' loading")
        }

        override fun onPageFinished(view: WebView, url: String) {
            Logger.debug("'" + url + "' loaded")
            getState()?.process(url)
            // Stored after the state has processed the page.
            CURRENT_URL = url
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Logger.error("Url: " + failingUrl + "  errorCode:" + errorCode + "  " + description)
            // The state is told first, then the default WebViewClient handling runs.
            getState()?.error(errorCode, description, failingUrl)
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

    }

    interface PageStartedListener {
        fun onPageStarted()
    }

    interface PageFinishedListener {
        /**
         * Values sent in this file are an empty string, manual, logfail, url_not_found,
         * login_success and login_fail.
         */
        fun onPageFinished(parameter: String?)
    }

    interface ReceivedErrorListener {
        fun onReceivedError(errorCode: Int, description: String, failingUrl: String)
    }

    companion object {
        /**
         * Shared by all controller instances; a Builder created from any controller resets it to
         * null.
         */
        private var mState: FBWebViewManager? = null

        private var CURRENT_URL = ""
    }
}

/*
 * Drives a WebView through Facebook's privacy settings pages to scan the settings, change one
 * setting, check login state or log out, with one inner BaseWebViewConfig subclass for each job.
 * In each, start() loads a first page, and process() takes a loaded URL and matches it to decide
 * whether to inject fbJSLib and call one of its JavaScript entry points, redirect to the mobile
 * settings page, or report through mPageFinishedListener. Desktop pages and m.facebook.com pages
 * take separate branches that call different JavaScript functions. Privacy and ConfigSetting wait
 * 8000 ms after a matching load before injecting.
 */
package com.pelsavio.socialprivacyscanner.core.controller

import android.os.Handler
import android.webkit.WebView
import app.core2.TmmsLogger2
import app.util.LogHelper

class FacebookPatternController(view: WebView?, handler: Handler?) : BasePatternController(0, view, handler) {


    /**
     * Scans the privacy settings: start() opens the desktop privacy tab, and process() picks the
     * desktop or mobile scan from the URL that loaded.
     */
    inner class Privacy:BaseWebViewConfig(0){
        public override fun start() {
            mPageStartedListener?.onPageStarted()
            webView?.loadUrl("https://www.facebook.com/settings/?tab=privacy")
        }

        public override fun process(loadedUrl: String) {
            // Matches the privacy tab or either login redirect whose next parameter points back to
            // it, so a scan is also scheduled on the login page; these are exact comparisons, so
            // any extra query parameter falls through to the later branches.
            if (loadedUrl == "https://www.facebook.com/settings/?tab=privacy" || loadedUrl == "http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu" || loadedUrl == "https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu") {
                // Each matching load posts its own delayed scan through mDelayHandler, so repeated
                // loads schedule repeated scans.
                mDelayHandler.postDelayed({ scanFB() }, 8000)
            } else if (loadedUrl.startsWith("http://m.facebook.com/") || loadedUrl.startsWith("https://m.facebook.com/")) {
                // Captures the URL for the delayed lambda; scanMFB decides later whether it is a
                // settings page.
                val t = loadedUrl
                mDelayHandler.postDelayed({ scanMFB(t) }, 8000)
            } else {
                TmmsLogger2.infoTagged("SocialPrivacy", "not match setting page $loadedUrl")
            }
        }

        /**
         * evaluateJavascript is asynchronous and its callback only logs the value, so
         * onPageFinished fires as soon as TriggerScan is issued, not after the script has
         * finished.
         */
        private fun scanFB() {
            TmmsLogger2.infoTagged("SocialPrivacy", "facebook scan privacy")
            val js = fbJSLib
            webView?.evaluateJavascript(js) { s -> LogHelper.logValueWithPrefix("onReceiveValue value=", s, "SocialPrivacy") }
            webView?.loadUrl("javascript:TriggerScan();")
            mPageFinishedListener?.onPageFinished("")
        }

        /**
         * Runs the mobile scan only on the mobile settings page or its login redirects; any other
         * m.facebook.com page is sent to the mobile settings page, and if that load is passed to
         * process() it schedules scanMFB again.
         */
        internal fun scanMFB(url: String) {
            if (url.startsWith("https://m.facebook.com/settings/") || url.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr") || url.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                TmmsLogger2.infoTagged("SocialPrivacy", "scan mFB privacy")
                val js = fbJSLib
                webView?.evaluateJavascript(js) { s -> LogHelper.logValueWithPrefix("onReceiveValue value=", s, "SocialPrivacy") }
                webView?.loadUrl("javascript:TriggerMFBScan();")
                mPageFinishedListener?.onPageFinished("")
            } else {
                webView?.loadUrl("https://m.facebook.com/settings/")
                // Reports finished on the redirect branch too, so the listener can get
                // onPageFinished before any scan has run.
                mPageFinishedListener?.onPageFinished("")
            }
        }

        public override fun error(errorCode: Int, description: String, failingUrl: String) {
            TmmsLogger2.infoTagged("SocialPrivacy", "privacy error occur! $description")
            mReceivedErrorListener?.onReceivedError(errorCode, description, failingUrl)
        }
    }


    /**
     * Logs out by running logout() from fbJSLib in the page, and treats a URL containing stype=lo,
     * or the logout.php page, as success.
     */
    inner class Logout:BaseWebViewConfig(0){
        public override fun start() {
            val url = webView?.url
            LogHelper.logWithPrefix("FacebookLogout, current url: ", url, "SocialPrivacy")
            // With no current URL there is no page to run the script in, so the privacy tab is
            // loaded first; process() runs logout() once exactly that URL loads.
            if (url != null) {
                // Already on the logout page: reports done without injecting anything.
                if (url == "http://www.facebook.com/logout.php") {
                    mPageFinishedListener?.onPageFinished("")
                } else {
                    val js = fbJSLib
                    webView?.evaluateJavascript(js) { s -> LogHelper.logValueWithPrefix("onReceiveValue value=", s, "SocialPrivacy") }
                    webView?.loadUrl("javascript:logout();")
                }
            } else {
                webView?.loadUrl("https://www.facebook.com/settings/?tab=privacy")
            }
        }

        public override fun process(loadedUrl: String) {
            // On success, form data, history and the cache (disk files included, because of the
            // true argument) are cleared before reporting done.
            if (loadedUrl.contains("stype=lo") || loadedUrl == "http://www.facebook.com/logout.php") {
                TmmsLogger2.infoTagged("SocialPrivacy", "facebook logout success")
                webView?.clearFormData()
                webView?.clearHistory()
                webView?.clearCache(true)
                mPageFinishedListener?.onPageFinished("")
            } else if (loadedUrl == "https://www.facebook.com/settings/?tab=privacy") {
                val js = fbJSLib
                webView?.evaluateJavascript(js) { s -> LogHelper.logValueWithPrefix("onReceiveValue value=", s, "SocialPrivacy") }
                webView?.loadUrl("javascript:logout();")
            }
        }

        public override fun error(errorCode: Int, description: String, failingUrl: String) {
            TmmsLogger2.infoTagged("SocialPrivacy", "logout error occur! $description")
            mReceivedErrorListener?.onReceivedError(errorCode, description, failingUrl)
        }
    }


    /**
     * Judges login from where the privacy tab request ends up: a loaded URL that still starts with
     * the privacy tab URL gives login_success, and any redirect elsewhere gives login_fail.
     */
    inner class FacebookCheckLogin:BaseWebViewConfig(0){
        /**
         * Set by the first process() call and never reset, so only the first loaded URL of an
         * instance is judged, and checking again needs a new instance.
         */
        var isChecking = false

        public override fun start() {
            LogHelper.logWithPrefix("FacebookCheckLogin, current url: ", webView?.url, "SocialPrivacy")
            mPageStartedListener?.onPageStarted()
            webView?.loadUrl("https://www.facebook.com/settings/?tab=privacy")
        }

        /**
         * Synchronized so that two process() calls on different threads cannot both pass the
         * isChecking test.
         */
        @Synchronized
        public override fun process(loadedUrl: String) {
            if (isChecking) return
            isChecking = true
            if (loadedUrl.startsWith("https://www.facebook.com/settings/?tab=privacy")) {
                mPageFinishedListener?.onPageFinished("login_success")
            } else {
                mPageFinishedListener?.onPageFinished("login_fail")
            }
        }

        /**
         * Errors are only logged and not forwarded, so a failed load gets no listener call from
         * this method.
         */
        public override fun error(errorCode: Int, description: String, failingUrl: String) {
            TmmsLogger2.infoTagged("SocialPrivacy", "config setting error occur! $description")
        }
    }

    /**
     * Applies one setting, read from mBundle as itemId and current, by calling SetFBPSetting or
     * SetMFBPSetting in the page.
     */
    inner class ConfigSetting:BaseWebViewConfig(0){
        /**
         * Counts matching loads from 1; the first matching load raises it to 2 and schedules a
         * forced fix, and any later matching load applies the fix at once.
         */
        var loadedTime = 1
        /**
         * Lets the delayed force-fix and a later page load apply the setting at most once between
         * them; it is never reset, so an instance does one fix.
         */
        var isFixing: Boolean = false

        public override fun start() {
            LogHelper.logWithPrefix("FacebookConfigSetting, current url: ", webView?.url, "SocialPrivacy")
            mPageStartedListener?.onPageStarted()
            webView?.loadUrl("https://www.facebook.com/settings/?tab=privacy")
        }

        public override fun process(loadedUrl: String) {
            if (loadedUrl == "https://www.facebook.com/settings/?tab=privacy" || loadedUrl == "http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu" || loadedUrl == "https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu") {
                // Example: the first privacy-tab load sees loadedTime 1, sets it to 2 and
                // schedules forceFixDesktop 8000 ms out; if the tab loads again before then,
                // loadedTime is 2, the fix runs now, and the delayed call finds isFixing set and
                // does nothing.
                if (loadedTime >= 2) {
                    if (!isFixing) {
                        isFixing = true
                        configSettings(false)
                    }
                } else {
                    // first load: give the page time to settle before applying the setting
                    loadedTime++
                    mDelayHandler.postDelayed({ forceFixDesktop(this@ConfigSetting) }, 8000)
                }
            } else if (loadedUrl.startsWith("http://m.facebook.com/") || loadedUrl.startsWith("https://m.facebook.com/") || loadedUrl.startsWith("https://www.facebook.com/settings?ref=mb&drop")) {
                TmmsLogger2.infoTagged("SocialPrivacy", "config setting but not correct url, redirect to mFB")
                // Only the mobile settings root or its login redirects count here; any other
                // mobile page is redirected to the mobile settings page.
                if (loadedUrl == "https://m.facebook.com/settings/" || loadedUrl.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr") || loadedUrl.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                    // loadedTime is shared with the desktop branch, so a desktop load followed by
                    // a mobile settings load applies the mobile fix at once.
                    if (loadedTime >= 2) {
                        if (!isFixing) {
                            isFixing = true
                            configSettings(true)
                        }
                    } else {
                        loadedTime++
                        mDelayHandler.postDelayed({ forceFixMobile(this@ConfigSetting) }, 8000)
                    }
                } else {
                    webView?.loadUrl("https://m.facebook.com/settings/")
                }
                // Reports finished with an empty string on every mobile-branch outcome: fix
                // applied, fix scheduled or page redirected.
                mPageFinishedListener?.onPageFinished("")
            } else {
                // Any other URL ends the flow with url_not_found; the desktop branch never calls
                // the listener itself.
                mPageFinishedListener?.onPageFinished("url_not_found")
            }
        }

        /**
         * Puts itemId inside single quotes and current in unquoted, so current must read as a
         * JavaScript literal, e.g. itemId x and current 1 give SetFBPSetting('x',1); a null
         * mBundle or a missing or non-String value throws inside the try and is only printed, with
         * no listener call.
         */
        private fun configSettings(isFromMobileWeb: Boolean) {
            val js = fbJSLib
            webView?.evaluateJavascript(js) { s -> LogHelper.logValueWithPrefix("onReceiveValue value=", s, "SocialPrivacy") }
            try {

                val itemId = mBundle!!["itemId"] as String
                val itemValue = mBundle!!["current"] as String
                if (isFromMobileWeb) {
                    webView?.loadUrl("javascript:SetMFBPSetting('$itemId',$itemValue)")
                } else {
                    webView?.loadUrl("javascript:SetFBPSetting('$itemId',$itemValue)")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Takes the instance from the delayed lambda and checks isFixing again, because a second
         * page load may have applied the setting during the 8000 ms wait.
         */
        private fun forceFixDesktop(obj: ConfigSetting) {
            if (!obj.isFixing) {
                obj.isFixing = true
                obj.configSettings(false)
            }
        }

        /**
         * Mobile counterpart of forceFixDesktop, passing true so that SetMFBPSetting is the
         * function called.
         */
        private fun forceFixMobile(obj: ConfigSetting) {
            if (!obj.isFixing) {
                obj.isFixing = true
                obj.configSettings(true)
            }
        }

        /**
         * Logs the description, then passes all three arguments on unchanged.
         */
        public override fun error(errorCode: Int, description: String, failingUrl: String) {
            TmmsLogger2.infoTagged("SocialPrivacy", "config setting error occur! $description")
            mReceivedErrorListener?.onReceivedError(errorCode, description, failingUrl)
        }
    }

}

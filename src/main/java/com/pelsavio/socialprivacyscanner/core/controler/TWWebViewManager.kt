/*
 * Base class for scanner states that share one WebView and one cached script library, both held in
 * the companion object and shared by every instance. Construction loads the script library once
 * and sets up a main-looper handler for delayed work. setContext must run before setWebView when
 * no view is passed in, because the fallback view is built from mContext. setWebView configures
 * the shared view only on its first call and registers TWJScriptNotifyHandler, whose callback
 * handler setHandler keeps in step with mHandler. Subclasses supply start, process and error and
 * track page loads through the synchronized counters.
 */
package com.pelsavio.socialprivacyscanner.core.controler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelsavio.android.base.log.Logger
import com.pelsavio.socialprivacyscanner.core.inter.State
import com.pelsavio.socialprivacyscanner.core.util.PrivacyScannerUtils
import com.pelsavio.socialprivacyscanner.core.util.UpdateSocialAgent

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

abstract class TWWebViewManager : State {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread, where WebView calls belong.
     */
    protected var mDelayHandler: Handler

    /**
     * Stamped on every finish increment and on reset, so it holds the time of the latest one.
     */
    private var lastPageLoadedTime: Long = 0

    /**
     * Changed only through the synchronized methods below, which set no lower bound, so extra
     * decFinishCount calls leave it negative.
     */
    private var pageFinishCount: Int = 0
    protected var pageLoadStartCount: Int = 0

    var isPageStarted: Boolean = false

    var mHandler: Handler? = null

    abstract override fun error(code: Int, message :String, detail : String)

    /**
     * All counter methods lock the same instance monitor, so concurrent increments and decrements
     * are not lost.
     */
    @Synchronized
    fun decFinishCount() {
        pageFinishCount--
    }

    @Synchronized
    fun incFinishCount() {
        pageFinishCount++
        lastPageLoadedTime = System.currentTimeMillis()
    }

    @Synchronized
    fun incLoadStartCount() {
        pageLoadStartCount++
    }

    abstract override fun process(url: String)

    /**
     * The null token removes every callback and message queued on mDelayHandler, whoever posted
     * it.
     */
    fun removeAllPendingTasks() {
        mDelayHandler.removeCallbacksAndMessages(null)
    }

    @Synchronized
    fun resetFinishCount() {
        pageFinishCount = 0
        lastPageLoadedTime = System.currentTimeMillis()
    }

    @Synchronized
    fun resetLoadStartCount() {
        pageLoadStartCount = 0
    }

    fun setChromeWebViewUserAgent() {

        // Null until setWebView has run, and then the call does nothing.
        val settings = WEB_VIEW?.getSettings() ?: null
        settings?.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 " +
                "(KHTML, like Gecko) Chrome/68.0.3440.84 Safari/537.36")
    }

    fun setDefaultWebViewUserAgent() {
        val settings = WEB_VIEW?.getSettings() ?: null
        settings?.setUserAgentString("")
    }

    fun setGalaxyNexusWebViewUserAgent() {
        val settings = WEB_VIEW?.getSettings() ?: null
        settings?.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; " +
                "Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) " +
                "Version/4.0 Mobile Safari/534.30")
    }

    fun setHandler(handler: Handler?) {
        mHandler = handler
        // Also handed to TWJScriptNotifyHandler's static setter, so script callbacks reach the
        // same handler.
        com.pelsavio.socialprivacyscanner.core.controler.TWJScriptNotifyHandler.setCallbackHandler(handler)
    }

    fun setUserAgentAvoidTwitterNewLayout() {
        val settings = WEB_VIEW?.getSettings() ?: null
        settings?.setUserAgentString("Mozilla/5.0 (Windows NT 6.3; Trident/7.0; rv:11.0) like Gecko")
    }

    fun setWebView(webView: WebView?, client: WebViewClient?) {
        // WEB_VIEW lives in the companion, so only the first call configures it; later calls
        // ignore their webView and client.
        if (WEB_VIEW == null) {
            Logger.info("setting web view object")
            // The fallback reads the lateinit mContext, which throws if setContext has not been
            // called.
            WEB_VIEW = if (webView != null) webView else WebView(mContext)
            val settings = WEB_VIEW?.getSettings() ?: null
            settings?.setBuiltInZoomControls(true)

            // A failure in either step is printed and setup carries on.
            try {
                settings?.setJavaScriptEnabled(true)
                PrivacyScannerUtils.removeJavaScriptInterface(WEB_VIEW!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            settings?.setUserAgentString("Mozilla/5.0 (Windows NT 6.3; Trident/7.0; rv:11.0) like Gecko")
            settings?.setAppCacheEnabled(false)
            settings?.setDatabaseEnabled(false)
            settings?.setSaveFormData(false)
            settings?.setSavePassword(false)
            WEB_VIEW?.setWebViewClient(client)
            // Page scripts reach this object under the name external.
            WEB_VIEW?.addJavascriptInterface(com.pelsavio.socialprivacyscanner.core.controler.TWJScriptNotifyHandler(), "external")
        }
    }

    abstract override fun start()

    companion object {
        // Filled once by initTwitterJSLib and reused by every instance after that.
        var twjsLib: String = ""
        var WEB_VIEW: WebView? = null
        lateinit var mContext: Context

        // Joins the lines of every existing script file; null if reading fails.
        private fun getScript(vararg paths: String): String? {
            val sb = StringBuilder()

            try {
                val count = paths.size

                for (i in 0 until count) {
                    val path = paths[i]

                    if (!TextUtils.isEmpty(path)) {
                        val file = File(path)
                        Logger.debug("[Script] loading:${file.path}")

                        if (file.exists()) {
                            val fis = FileInputStream(file)
                            val br = BufferedReader(InputStreamReader(fis))

                            var line = br.readLine()
                            while (null != line) {
                                sb.append(line)
                                sb.append("\n")
                                line = br.readLine()
                            }

                            br.close()
                            fis.close()
                        } else {
                            Logger.debug("[Script] error:${file.path} not found")
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

            return sb.toString()
        }

        // Builds one javascript: URL from the library files in the listed order, and does this
        // only while the cache is unset.
        private fun initTwitterJSLib() {
            if ("" == twjsLib) {
                Logger.info("init twitter js lib")
                val sb = StringBuilder()
                sb.append("javascript:")
                // getScript ends every line with a newline and skips missing files after logging
                // them.
                sb.append(getScript(UpdateSocialAgent.getJQueryPath(), UpdateSocialAgent.getJQueryJsonPath(), UpdateSocialAgent.getSprintfPath(), UpdateSocialAgent.getPUtilPath(), UpdateSocialAgent.getPCContextHelperPath(), UpdateSocialAgent.getTWConstantsPath(), UpdateSocialAgent.getTWScannerHelperPath(), UpdateSocialAgent.getTWScannerPath(), UpdateSocialAgent.getTWFixerHelperPath(), UpdateSocialAgent.getTWFixerPath(), UpdateSocialAgent.getTWSAJavaScriptPath()))
                twjsLib = sb.toString()
            }
        }

        @JvmStatic
        fun getTwitterJsLib(): String {
            // Loads the library on demand, even when no instance has been built.
            initTwitterJSLib()
            return twjsLib
        }

        @JvmStatic
        fun setContext(context: Context) {
            mContext = context
        }
    }

    init {
        mDelayHandler = Handler(Looper.getMainLooper())
        // Ends up as the time loading finished, since initTwitterJSLib runs between these two
        // assignments.
        lastPageLoadedTime = -1L
        // The script files are read on the constructing thread.
        initTwitterJSLib()
        lastPageLoadedTime = System.currentTimeMillis()
        Logger.debug("TWWebViewManager initialized")
    }

    /**
     * clearCache(true) also deletes disk cache files; counters and queued delayed tasks are left
     * as they are.
     */
    override fun cancel() {
        WEB_VIEW?.stopLoading()
        WEB_VIEW?.clearFormData()
        WEB_VIEW?.clearHistory()
        WEB_VIEW?.clearCache(true)
    }
}

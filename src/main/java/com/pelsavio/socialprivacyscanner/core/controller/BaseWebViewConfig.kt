/*
 * Prepares a WebView for scanning a social site and holds the per-action state that the controller
 * drives. setWebView applies the settings and client and exposes a JScriptCallback under the name
 * "external"; setHandler stores the controller's Handler in JScriptCallback's static field for
 * that site type. mDelayHandler, on the main looper, carries the action's delayed work, which the
 * controller's client clears on every page start and finish. The companion reads the site script
 * files once, when the class is first used, into fbJSLib and twJSLib, each a single "javascript:"
 * string.
 */
package com.pelsavio.socialprivacyscanner.core.controller

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core2.AppGlobals
import app.core2.AppLogger
import com.pelsavio.socialprivacyscanner.core.inter.State
import com.pelsavio.socialprivacyscanner.core.util.PrivacyScannerUtils
import com.pelsavio.socialprivacyscanner.core.util.UpdateSocialAgent
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

abstract class BaseWebViewConfig(val socialAppType: Int) : State {
    var webView: WebView? = null
    /**
     * Runs on the main looper; setMDelayHandler can swap it, and removeAllPendingTasks clears
     * whichever handler is current.
     */
    @JvmField protected var mDelayHandler = Handler(Looper.getMainLooper())

    private fun configWebView(pWebView: WebView?, pClientWV: WebViewClient?) {
        // When the controller passes no WebView, a new one is built on the application context.
        webView = pWebView ?: WebView(AppGlobals.appContext!!)
        val settings: WebSettings? = webView?.settings

        // Every site loaded sees a desktop Linux Chrome browser.
        settings?.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36")
        webView?.settings?.setBuiltInZoomControls(true)
        try {
            settings?.setJavaScriptEnabled(true)
            PrivacyScannerUtils.removeJavaScriptInterface(pWebView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Turns off the WebView's database storage and the saving of form data and passwords.
        settings?.setDatabaseEnabled(false)
        settings?.setSaveFormData(false)
        settings?.setSavePassword(false)
        // A null client leaves the WebView's current client in place.
        if (pClientWV != null) webView?.setWebViewClient(pClientWV)
    }

    /**
     * Any socialAppType other than 0 or 1 gets no "external" interface.
     */
    fun setWebView(pWebView: WebView?, pClientWV: WebViewClient?) {
        configWebView(pWebView, pClientWV)
        when (socialAppType) {
            0 -> webView?.addJavascriptInterface(JScriptCallback(0), "external")
            1 -> webView?.addJavascriptInterface(JScriptCallback(1), "external")
        }
    }

    /**
     * Destroys the WebView, including one the controller passed in; webView is null afterwards, so
     * repeated calls do nothing.
     */
    override fun cancel() {
        webView?.stopLoading()
        webView?.clearFormData()
        webView?.clearHistory()
        webView?.clearCache(true)
        webView?.destroy()
        webView = null
    }

    fun getMDelayHandler(): Handler {
        return mDelayHandler
    }

    /**
     * A null token removes every pending callback and message on mDelayHandler.
     */
    fun removeAllPendingTasks() {
        mDelayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * These are static fields, so one handler is shared by every action of that type and the
     * latest call wins; other types set nothing.
     */
    fun setHandler(pHandler: Handler?) {
        when (socialAppType) {
            0 -> JScriptCallback.Companion.sFbHandler = pHandler
            1 -> JScriptCallback.Companion.sTwHandler = pHandler
        }
    }

    fun setMDelayHandler(mDelayHandler: Handler) {
        this.mDelayHandler = mDelayHandler
    }

    companion object {
        var twJSLib: String
        var fbJSLib: String

        /**
         * Runs once, when the companion is first touched, and reads all the script files on that
         * thread.
         */
        init {
            fbJSLib = initFacebookJSLib()
            twJSLib = initTwitterJSLib()
        }

        @JvmStatic
        private fun initFacebookJSLib(): String {
            AppLogger.debugMessage("init js lib")
            // Files are joined in argument order into one script; if getScript returns null, the
            // string becomes "javascript:null".
            return "javascript:" + getScript(
                UpdateSocialAgent.getJQueryPath(),
                UpdateSocialAgent.getJQueryJsonPath(),
                UpdateSocialAgent.getSprintfPath(),
                UpdateSocialAgent.getPUtilPath(),
                UpdateSocialAgent.getContextHelperPath(),
                UpdateSocialAgent.getFBConstantsPath(),
                UpdateSocialAgent.getFBFixerPath(),
                UpdateSocialAgent.getFBFixerHelperPath(),
                UpdateSocialAgent.getFBScannerPath(),
                UpdateSocialAgent.getFBScannerHelperPath(),
                UpdateSocialAgent.getMFBConstantsPath(),
                UpdateSocialAgent.getMFBScannerPath(),
                UpdateSocialAgent.getMFBScannerHelperPath(),
                UpdateSocialAgent.getMFBFixerPath(),
                UpdateSocialAgent.getMFBFixerHelperPath(),
                UpdateSocialAgent.getFPSAJavaScriptPath()
            )
        }

        @JvmStatic
        private fun initTwitterJSLib(): String {
            AppLogger.debugMessage("init twitter js lib")
            // Follows the same pattern for Twitter, with its own context helper and constants, and
            // loads the scanner helper before the scanner.
            return "javascript:" + getScript(
                UpdateSocialAgent.getJQueryPath(),
                UpdateSocialAgent.getJQueryJsonPath(),
                UpdateSocialAgent.getSprintfPath(),
                UpdateSocialAgent.getPUtilPath(),
                UpdateSocialAgent.getPCContextHelperPath(),
                UpdateSocialAgent.getTWConstantsPath(),
                UpdateSocialAgent.getTWScannerHelperPath(),
                UpdateSocialAgent.getTWScannerPath(),
                UpdateSocialAgent.getTWFixerHelperPath(),
                UpdateSocialAgent.getTWFixerPath(),
                UpdateSocialAgent.getTWSAJavaScriptPath()
            )
        }

        /**
         * Concatenates the given files line by line, ending each line with "\n", so files "a" and
         * "b\r\n" give "a\nb\n".
         */
        @JvmStatic
        fun getScript(vararg pathList: String): String? {
            var text: String?
            val content = StringBuilder()
            try {
                for (path in pathList) {
                    // Empty paths are skipped, and missing files are logged and skipped, so the
                    // result can be partial or empty.
                    if (TextUtils.isEmpty(path)) {
                        continue
                    }
                    val file = File(path)
                    AppLogger.infoMessage("[Script] loading:" + file.path)
                    if (file.exists()) {
                        val fs = FileInputStream(file)
                        val reader = BufferedReader(InputStreamReader(fs))
                        // readLine drops line terminators; the appended "\n" restores one per
                        // line.
                        while (reader.readLine().also { text = it } != null) {
                            content.append(text).append("\n")
                        }
                        reader.close()
                        fs.close()
                    } else {
                        AppLogger.infoMessage("[Script] error:" + file.path + " not found")
                    }
                }
                return content.toString()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            return null
        }
    }
}

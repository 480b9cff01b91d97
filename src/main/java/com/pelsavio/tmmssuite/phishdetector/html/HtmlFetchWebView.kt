/*
 * Fetches a page's HTML with a WebView that ignores touches and blocks network images. Whichever
 * comes first, onPageFinished or a progress report above 70, runs a script once; the script logs
 * the html element's inner HTML to the console behind a tag. The chrome client catches that tagged
 * console message and hands the HTML and the view's current URL to the callback. A 5-second timer,
 * started by fetchUrl, delivers null HTML if nothing arrives. After any result, finishFetch clears
 * the callback, stops the timer and destroys the view, so each instance serves one fetch started
 * by one fetchUrl call.
 */
package com.pelsavio.tmmssuite.phishdetector.html

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelsavio.android.base.log.Logger

@SuppressLint("AddJavascriptInterface", "ClickableViewAccessibility")
class HtmlFetchWebView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        configureSettings()
        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.debug("PD__WebView onPageFinished.")
                requestHtml()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress above 70 starts extraction without waiting for onPageFinished; the
                // htmlRequested guard in requestHtml keeps the script from running twice.
                if (newProgress > 70) {
                    Logger.debug("PD__WebView onProgressChanged: $newProgress")
                    requestHtml()
                }
            }

            // The page HTML comes back as a tagged console message
            override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
                // A null message becomes empty, which fails the tag check below.
                val message = msg?.message()?:""
                if (message.startsWith(JS_MESSAGE_TAG))
                    // Strips the tag, so "TMMS:<head>…" yields "<head>…"; url is the view's
                    // current URL, which can differ from requestedUrl after a redirect.
                    deliverResult(
                        message.substring(JS_MESSAGE_TAG.length),
                        url,
                        RET_SRC_CHROME_SIGNAL
                    )
                return super.onConsoleMessage(msg)
            }
        }
        // Consume all touch events
        setOnTouchListener { _, _ -> true }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        val sdk = Build.VERSION.SDK_INT
        // Remote WebView debugging is turned on only in debuggable builds on KitKat or later.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        if (sdk >= Build.VERSION_CODES.KITKAT && debuggable) setWebContentsDebuggingEnabled(true)

        settings.apply {
            javaScriptEnabled = true
            if (sdk >= Build.VERSION_CODES.O)
                safeBrowsingEnabled = false
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            builtInZoomControls = false
            // Images are neither fetched nor loaded, while other network loads stay allowed.
            blockNetworkImage = true
            blockNetworkLoads = false
            loadsImagesAutomatically = false

            if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mediaPlaybackRequiresUserGesture = true
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.105 Safari/537.36"
        }

    }


    /**
     * Runs 5000 ms in total; the 1000 ms ticks do nothing.
     */
    private val timeoutTimer = object : CountDownTimer(5000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // Falls back to requestedUrl when the view reports no current URL.
            deliverResult(null, url ?: requestedUrl, RET_SRC_TIMEOUT)
            finishFetch()
        }
    }

    /**
     * Receives the HTML, then the URL; finishFetch sets it back to null.
     */
    var resultCb: ((String?, String?) -> Unit)? = null

    /**
     * These flags are never reset, which matches the view being destroyed after its first result.
     */
    private var resultDelivered = false
    private var htmlRequested = false

    private var requestedUrl: String? = null

    /**
     * The first caller wins, whether the console signal or the timeout; later calls are ignored.
     */
    private fun deliverResult(html: String?, redirectUrl: String?, retSrc: Int) {
        if (!resultDelivered) {
            resultDelivered = true
            Logger.debug("PD__WebView result [$retSrc]: $redirectUrl, html length:${html?.length ?: 0}")
            resultCb?.invoke(html, redirectUrl)
            finishFetch()
        }
    }

    private fun requestHtml() {
        if (!htmlRequested) {
            htmlRequested = true
            loadUrl(HTML_JS)
        }
    }

    /**
     * Any exception while tearing down is printed and swallowed; the view must not be used after
     * this.
     */
    private fun selfDestroy() {
        try {
            Logger.debug("PD__WebView self destroy invoked.")
            clearCache(true)
            loadUrl("about:blank")
            onPause()
            stopLoading()
            destroy()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * With a null url nothing loads but the timer still starts, so the callback is reached through
     * the timeout with null HTML.
     */
    fun fetchUrl(url: String?, redirectedUrlCb: (String?, String?) -> Unit) {
        resultCb = redirectedUrlCb
        requestedUrl = url
        url?.also {
            super.loadUrl(it)
        }
        // Cancelling before starting restarts the countdown from the full 5 seconds.
        timeoutTimer.cancel()
        timeoutTimer.start()
    }

    fun finishFetch() {
        Logger.debug("PD__WebView fetching finished. $requestedUrl")
        resultCb = null
        timeoutTimer.cancel()
        selfDestroy()
    }

    companion object {
        /**
         * innerHTML leaves out the html tag itself; the 'TMMS:' prefix must match JS_MESSAGE_TAG
         * for onConsoleMessage to accept it.
         */
        const val HTML_JS = "javascript:console.log('TMMS:'+document.getElementsByTagName('html')[0].innerHTML);"
        const val JS_MESSAGE_TAG = "TMMS:"

        /**
         * These codes appear only in the result log line.
         */
        const val RET_SRC_CHROME_SIGNAL = 2
        const val RET_SRC_TIMEOUT = 1
    }
}

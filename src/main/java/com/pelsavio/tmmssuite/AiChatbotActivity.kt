package com.pelsavio.tmmssuite

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.webkit.WebView
import android.webkit.WebViewClient
import app.web.AiChatbotLauncher
import org.json.JSONObject
import java.util.WeakHashMap

/**
 * The AI chatbot (support): a web page in a WebView. AiChatbotLauncher builds the page's URL (with
 * the access token in mode 0, the remote page in mode 1, the bundled page otherwise) off the main
 * thread; then each question is sent to the page, the first send loading the page itself.
 */
class AiChatbotActivity : Activity() {
    /** 0: fetch a token first; 1: the remote page; other: the bundled page. */
    @JvmField
    var mode = 0

    @JvmField
    @Volatile
    var url: String? = null

    @JvmField
    var countDownTimer: CountDownTimer? = null

    @JvmField
    var lastQuestion: String = ""

    @JvmField
    var conversationId: String = ""

    @JvmField
    var isRetrying = false

    private var webView: WebView? = null
    private var loadedUrl: String? = null
    private var pageLoaded = false
    private var pendingScript: String? = null

    /** The state of the conversation: the question in flight and whether it is a retry. */
    class ChatState {
        @JvmField
        var question: String = ""

        @JvmField
        var retry = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mode = intent.getIntExtra("mode", 0)
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageLoaded = true
                val script = pendingScript ?: return
                pendingScript = null
                view?.evaluateJavascript(script, null)
            }
        }
        webView = view
        setContentView(view)
        Thread(AiChatbotLauncher(this)).start()
    }

    /** Loads the page if it is not loaded yet, then hands the question (if any) to it. */
    fun sendQuestion(question: String?, conversationId: String?) {
        val view = webView ?: return
        val target = url
        if (target != null && target != loadedUrl) {
            loadedUrl = target
            pageLoaded = false
            view.loadUrl(target)
        }
        if (!question.isNullOrEmpty()) {
            lastQuestion = question
            this.conversationId = conversationId ?: ""
            val script = "window.sendQuestion && window.sendQuestion(" + JSONObject.quote(question) + ", " +
                JSONObject.quote(this.conversationId) + ")"
            if (pageLoaded) {
                view.evaluateJavascript(script, null)
            } else {
                pendingScript = script
            }
        }
        isRetrying = false
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        private val states = WeakHashMap<AiChatbotActivity, ChatState>()

        @JvmStatic
        @Synchronized
        fun chatStateOf(activity: AiChatbotActivity): ChatState = states.getOrPut(activity) { ChatState() }
    }
}

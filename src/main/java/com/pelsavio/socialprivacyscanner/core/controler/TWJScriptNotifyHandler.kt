/*
 * Bridge that a WebView page calls to forward each event straight to a shared Handler as a
 * Message. Message codes are 2 for config results, 3 for scan results and 4 for login, and the
 * JSON rides in the message Bundle under a key that depends on the event. Unlike batching, each
 * config result is posted as soon as it arrives.
 */
package com.pelsavio.socialprivacyscanner.core.controler

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import com.pelsavio.android.base.log.Logger

class TWJScriptNotifyHandler {
    companion object {
        private var sHandler: Handler? = null

        @JvmStatic
        fun setCallbackHandler(handler: Handler?) {
            sHandler = handler
        }
    }

    fun log(msg: String) {
        Logger.log(msg)
    }

    @JavascriptInterface
    fun notifyConfigResult(strJson: String) {
        Logger.log("notifyConfigResult()- $strJson")
        val msg = Message.obtain()
        val bundle = Bundle()
        bundle.putString("updatesetting", strJson)
        msg.data = bundle
        msg.what = 2
        // If no handler has been set, the safe call drops the message without an error.
        sHandler?.sendMessage(msg)
    }

    @JavascriptInterface
    fun notifyLoggedIn() {
        Logger.log("notifyLoggedIn()")
        // The login event sends only the code, with no payload.
        sHandler?.sendEmptyMessage(4)
    }

    @JavascriptInterface
    fun notifyScanResult(strJson: String) {
        Logger.log("notifyScanResult()- $strJson")
        val msg = Message.obtain()
        val bundle = Bundle()
        bundle.putString("scan", strJson)
        msg.data = bundle
        msg.what = 3
        sHandler?.sendMessage(msg)
    }
}

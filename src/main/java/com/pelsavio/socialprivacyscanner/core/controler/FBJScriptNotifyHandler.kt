/*
 * Bridge object that a WebView page calls through its annotated methods; each call wraps the
 * page's JSON string in a Bundle and posts a Message to one Handler shared by every instance
 * through the companion. Config results are batched: setFixConcernsCount sets how many to expect,
 * and once that many have arrived a single message carries the whole list.
 */
package com.pelsavio.socialprivacyscanner.core.controler

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import com.pelsavio.android.base.log.Logger

class FBJScriptNotifyHandler {
    companion object {
        private var sHandler: Handler? = null
        private var sFixConcernsCount = 0
        private val sConfigResults = ArrayList<Bundle>()

        @JvmStatic
        fun setCallbackHandler(handler: Handler?) {
            sHandler = handler
        }

        @JvmStatic
        fun setFixConcernsCount(count: Int) {
            sFixConcernsCount = count
            // Clearing here drops results left from an earlier batch, so the new count starts from
            // an empty list.
            sConfigResults.clear()
        }
    }

    fun log(msg: String) {
        Logger.log(msg)
    }

    @JavascriptInterface
    fun notifyConfigResult(strJson: String) {
        // With no handler set, the result is dropped and the counter is left unchanged.
        if (null == sHandler) {
            return
        }

        Logger.log("notifyConfigResult()- $strJson")
        sFixConcernsCount--
        val bundle = Bundle()
        bundle.putString("updatesetting", strJson)
        sConfigResults.add(bundle)
        // Example: with a count of 3, the third call sends one message holding three bundles. A
        // fourth call takes the counter to -1, so nothing more is sent until the count is set
        // again.
        if (0 == sFixConcernsCount) {
            val bundleResult = Bundle()
            // The list is copied because the shared list is cleared on the next line.
            bundleResult.putParcelableArrayList("listBundle", ArrayList(sConfigResults))

            sConfigResults.clear()

            val msg = Message.obtain()
            msg.data = bundleResult
            msg.what = 2
            sHandler?.sendMessage(msg)
        }
    }

    @JavascriptInterface
    fun notifyLoggedIn() {
        Logger.log("notifyLoggedIn()")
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

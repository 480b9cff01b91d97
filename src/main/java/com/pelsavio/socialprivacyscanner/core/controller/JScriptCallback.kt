/*
 * Receives calls from page JavaScript and turns each into a Message for the Handler chosen by
 * socialAppType: 0 sends to sFbHandler, 1 to sTwHandler, and any other value drops the message.
 * The handlers are static and must be set before the page calls back, because while one is null
 * its messages are silently lost. The what codes are 2 for a config result, 3 for a scan result
 * carrying its JSON in the data Bundle, and 4 for logged in.
 */
package com.pelsavio.socialprivacyscanner.core.controller

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import app.core2.TmmsLogger2

class JScriptCallback(val socialAppType: Int) {


    fun log(msg: String) {
        TmmsLogger2.infoMessage(msg)
    }

    /**
     * Interface callback for javascript
     */
    @JavascriptInterface
    fun notifyConfigResult(strJson: String) {
        TmmsLogger2.infoMessage(
            "notifyConfigResult socialAppType: " + socialAppType + " - "
                    + strJson
        )
        // The config JSON is only logged; the message carries what = 2 and no payload.
        val msg = Message.obtain()
        msg.what = 2
        when (socialAppType) {
            0 -> {
                sFbHandler?.sendMessage(msg)
            }
            1 -> {
                sTwHandler?.sendMessage(msg)
            }
        }
    }

    @JavascriptInterface
    fun notifyLoggedIn() {
        TmmsLogger2.infoMessage("notifyLoggedIn socialAppType: $socialAppType")
        when (socialAppType) {
            0 -> {
                sFbHandler?.sendEmptyMessage(4)
            }
            1 -> {
                sTwHandler?.sendEmptyMessage(4)
            }
        }
    }

    @JavascriptInterface
    fun notifyScanResult(strJson: String) {
        TmmsLogger2.infoMessage(
            "notifyScanResult socialAppType: " + socialAppType + " - "
                    + strJson
        )
        val msg = Message.obtain()
        // The raw JSON goes under the scan key, next to the call_back_from_js flag.
        val b = Bundle()
        b.putString("scan", strJson)
        b.putBoolean(
            "call_back_from_js",
            true
        ) // indicate callback from js
        msg.data = b
        msg.what = 3
        when (socialAppType) {
            0 -> {
                sFbHandler?.sendMessage(msg)
            }
            1 -> {
                sTwHandler?.sendMessage(msg)
            }
        }
    }

    /**
     * Shared by all instances, so assigning a new handler redirects callbacks from every
     * JScriptCallback of that type.
     */
    companion object {
        @JvmField
        var sFbHandler: Handler? = null
        @JvmField
        var sTwHandler: Handler? = null
    }

}

/*
 * Receives the string results of WebView JavaScript evaluations and routes each one to a logger
 * chosen by the kind code fixed at construction.
 */
package com.pelsavio.socialprivacyscanner.core.controller;

import android.webkit.ValueCallback;


import com.pelsavio.socialprivacyscanner.view.FacebookWebViewFragment;
import com.pelsavio.socialprivacyscanner.view.TwitterWebViewFragment;

import app.core2.AppLogger;
import app.util.LogHelper;

public final class JsResultCallback implements ValueCallback<String> {
    public final int kind;

    public JsResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(String obj) {
        int kind = this.kind;
        String value = (String) obj;
        // Kinds 0 to 4 all log with the same prefix and tag. Kinds 5 to 8 hand the value to the
        // matching Twitter or Facebook helper. Any other code, such as 9, is logged as an error
        // under the AppAuthWebViewActivity tag.
        switch (kind) {
            case 0:
                LogHelper.logValueWithPrefix("onReceiveValue value=", value, "SocialPrivacy");
                return;
            case 1:
                LogHelper.logValueWithPrefix("onReceiveValue value=", value, "SocialPrivacy");
                return;
            case 2:
                LogHelper.logValueWithPrefix("onReceiveValue value=", value, "SocialPrivacy");
                return;
            case 3:
                LogHelper.logValueWithPrefix("onReceiveValue value=", value, "SocialPrivacy");
                return;
            case 4:
                LogHelper.logValueWithPrefix("onReceiveValue value=", value, "SocialPrivacy");
                return;
            case 5:
                TwitterPatternController.TwitterConfigSetting.logJsResult(value);
                return;
            case 6:
                TwitterPatternController.TwitterPrivacy.logJsResult(value);
                return;
            case 7:
                FacebookWebViewFragment.logReceivedValue(value);
                return;
            case 8:
                TwitterWebViewFragment.onJsResult(value);
                return;
            // This default branch covers every kind outside 0 to 8, so a mistyped code is never
            // dropped silently.
            default:
                AppLogger.errorTagged("AppAuthWebViewActivity", "prefill and enable submit result: " + value);
                return;
        }
    }
}

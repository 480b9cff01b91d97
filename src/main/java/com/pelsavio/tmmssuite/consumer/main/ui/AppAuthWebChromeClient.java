/*
 * Watches the JavaScript console of an authentication WebView and posts a CounterEvent on the
 * shared event bus when a page message mentions an invalid credential.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.core.CoroutineJobs;
import app.core.EventBus;
import events.CounterEvent;
import app.util.LogHelper;
import lazy.LazyValue;
import text.StringUtils2;

public final class AppAuthWebChromeClient extends WebChromeClient {
    public final int handlerType;

    public AppAuthWebChromeClient(int handlerType) {
        this.handlerType = handlerType;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only handlerType 3 inspects messages. Any other value keeps the default WebChromeClient
        // behaviour.
        if (this.handlerType != 3) {
            return super.onConsoleMessage(consoleMessage);
        }
        LogHelper.logConcat("received msg: ", consoleMessage != null ? consoleMessage.message() : null, "AppAuthWebView");
        boolean invalidCredential = false;
        if (consoleMessage != null) {
            String strMessage = consoleMessage.message();
            if (strMessage != null) {
                // A null ConsoleMessage or null text leaves invalidCredential false, so no event
                // is posted.
                invalidCredential = StringUtils2.contains(strMessage, "invalid credential", true);
            }
        }
        if (invalidCredential) {
            // Post an event when the page reports an invalid credential.
            kotlin.Lazy lazyInstance = EventBus.lazyInstance;
            EventBus.postOnIo(CoroutineJobs.getEventBus(), new CounterEvent());
        }
        // The default result is returned in every case, so the message is still handled as usual
        // after logging.
        return super.onConsoleMessage(consoleMessage);
    }
}

/*
 * Drives a shared Twitter WebView through three jobs: checking the login, applying one privacy
 * setting, and triggering a privacy scan. Each inner config's start() notifies the page-started
 * listener and loads a settings page. The page-load callback then calls process() with the URL
 * that actually loaded. The check runs at once. The setting and scan jobs wait 5000 ms on the
 * delay handler and then inject a script library into the page. All three report through the outer
 * controller's page-finished and error listeners, so those listeners must be registered before
 * start() runs.
 */
package com.pelsavio.socialprivacyscanner.core.controller;

import android.os.Handler;
import android.webkit.WebView;

import androidx.work.SharedHelpers;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.socialprivacyscanner.core.inter.PageFinishedListener;
import com.pelsavio.socialprivacyscanner.core.inter.PageStartedListener;
import com.pelsavio.socialprivacyscanner.core.inter.ReceivedErrorListener;

import java.util.HashMap;

import app.core2.AppLogger;
import app.runner.TaskRunnable;
import app.util.LogHelper;

public final class TwitterPatternController extends BasePatternController {

    public TwitterPatternController(WebView webView, Handler handler) {
        super(1, webView, handler);
    }

    /**
     * Treats reaching the safety settings page as proof of a live session, because a signed-out
     * user is sent to a different URL instead.
     */
    public final class TwitterCheckLogin extends BaseWebViewConfig {
        /**
         * Latches after the first process() call, so later page loads in the same check are
         * ignored until setChecking(false).
         */
        private boolean isChecking;

        public TwitterCheckLogin() {
            super(1);
        }

        /**
         * The current URL is logged before navigation. If the WebView is null, the listener is
         * still notified but nothing loads.
         */
        public void start() {
            WebView mWebView = getWebView();
            LogHelper.logValue("TwitterCheckLogin, current url: ", mWebView != null ? mWebView.getUrl() : null, "SocialPrivacy");
            PageStartedListener pageStartedListener = TwitterPatternController.this.getMPageStartedListener();
            if (pageStartedListener != null) {
                pageStartedListener.onPageStarted();
            }
            WebView mWebView2 = getWebView();
            if (mWebView2 != null) {
                mWebView2.loadUrl("https://twitter.com/settings/safety");
            }
        }

        @Override
        public synchronized void process(String loadedUrl) {
            RuntimeHelpers.j(loadedUrl, "loadedUrl");
            if (!isChecking) {
                isChecking = true;
                // Both the desktop and mobile hosts count as success. Any other URL, such as a
                // login redirect, reports url_not_found.
                if (RuntimeHelpers.b(loadedUrl, "https://twitter.com/settings/safety") || RuntimeHelpers.b(loadedUrl, "https://mobile.twitter.com/settings/safety")) {
                    PageFinishedListener mPageFinishedListener = TwitterPatternController.this.getMPageFinishedListener();
                    if (mPageFinishedListener != null) {
                        mPageFinishedListener.onPageFinished("login_success");
                        return;
                    }
                    return;
                }
                PageFinishedListener mPageFinishedListener2 = TwitterPatternController.this.getMPageFinishedListener();
                if (mPageFinishedListener2 != null) {
                    mPageFinishedListener2.onPageFinished("url_not_found");
                }
            }
        }

        /**
         * Logs the description and passes the WebView error unchanged to the controller's error
         * listener, if one is set.
         */
        public void error(int errorCode, String description, String failingUrl) {
            RuntimeHelpers.j(description, "description");
            RuntimeHelpers.j(failingUrl, "failingUrl");
            AppLogger.infoTagged("SocialPrivacy", "config setting error occur! ".concat(description));
            ReceivedErrorListener mReceivedErrorListener = TwitterPatternController.this.getMReceivedErrorListener();
            if (mReceivedErrorListener != null) {
                mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
            }
        }

        public final boolean isChecking() {
            return this.isChecking;
        }

        /**
         * Call this with false before reusing the instance. Otherwise process() keeps ignoring
         * every URL.
         */
        public final void setChecking(boolean isChecking) {
            this.isChecking = isChecking;
        }
    }

    /**
     * Changes one Twitter privacy setting by injecting the script library and then calling
     * SetTWPSetting with the item id, the desired value and the password taken from the controller
     * bundle.
     */
    public final class TwitterConfigSetting extends BaseWebViewConfig {
        /**
         * Becomes true once the script has been injected on a matching page. From then on, every
         * delayed run on this instance returns without acting.
         */
        private boolean isUpdating;

        public TwitterConfigSetting() {
            super(1);
        }

        public void start() {
            WebView mWebView = getWebView();
            LogHelper.logValue("TwitterConfigSetting, current url: ", mWebView != null ? mWebView.getUrl() : null, "SocialPrivacy");
            PageStartedListener pageStartedListener = TwitterPatternController.this.getMPageStartedListener();
            if (pageStartedListener != null) {
                pageStartedListener.onPageStarted();
            }
            WebView mWebView2 = getWebView();
            if (mWebView2 != null) {
                mWebView2.loadUrl("https://twitter.com/settings/privacy_and_safety");
            }
        }

        /**
         * Every page load posts its own 5000 ms task with that load's URL. If three loads queue
         * three tasks, the first one on a matching URL does the work and the rest skip.
         */
        public synchronized void process(String loadedUrl) {
            RuntimeHelpers.j(loadedUrl, "loadedUrl");
            AppLogger.debugTagged("SocialPrivacy", "5 seconds count down to config");
            getMDelayHandler().postDelayed(new TaskRunnable(5, this, loadedUrl), 5000L);
        }

        public static void logJsResult(String value) {
            processInner$lambda$1(value);
        }

        // Entry point for the delayed task posted by process()
        public static void runDelayedConfig(TwitterConfigSetting setting, String loadedUrl) {
            process$lambda$0(setting, loadedUrl);
        }

        private static final void process$lambda$0(TwitterConfigSetting twitterConfigSetting, String loadedUrl) {
            RuntimeHelpers.j(twitterConfigSetting, "this$0");
            RuntimeHelpers.j(loadedUrl, "$loadedUrl");
            // The flag is checked when the delay ends, not when it is posted, so tasks queued
            // before the update began are still suppressed.
            if (!twitterConfigSetting.isUpdating) {
                AppLogger.debugTagged("SocialPrivacy", "5 seconds count down finish, do config");
                twitterConfigSetting.processInner(loadedUrl);
            }
        }

        // Escapes a value for use inside a single-quoted JavaScript string literal
        private static String escapeJs(String value) {
            // Backslashes must be doubled before quotes are escaped. With the reverse order, the
            // backslash added to a quote would itself be doubled: ' would become \' and then \\',
            // and the string literal would end early.
            return value.replace("\\", "\\\\").replace("'", "\\'");
        }

        private final void processInner(String url) {
            // Only the privacy-and-safety page on either host is acted on. Any other URL gets
            // url_not_found.
            if (RuntimeHelpers.b(url, "https://twitter.com/settings/privacy_and_safety") || RuntimeHelpers.b(url, "https://mobile.twitter.com/settings/privacy_and_safety")) {
                // The flag is set before injection so that a task running afterwards cannot inject
                // the library a second time.
                this.isUpdating = true;
                WebView mWebView = getWebView();
                if (mWebView != null) {
                    // evaluateJavascript runs asynchronously. Its result reaches JsResultCallback
                    // kind 5, which only logs it.
                    mWebView.evaluateJavascript(BaseWebViewConfig.Companion.getTwJSLib(), new JsResultCallback(5));
                }
                // Without a bundle, the library is injected but no setting is changed and no
                // finish event is sent.
                if (TwitterPatternController.this.getMBundle() != null) {
                    HashMap<String, Object> mBundle = TwitterPatternController.this.getMBundle();
                    RuntimeHelpers.g(mBundle);
                    Object itemIdValue = mBundle.get("itemId");
                    // A missing entry or a non-String value becomes an empty string, and the same
                    // rule applies to current and password.
                    String itemId = itemIdValue instanceof String ? (String) itemIdValue : null;
                    if (itemId == null) {
                        itemId = "";
                    }
                    HashMap<String, Object> mBundle2 = TwitterPatternController.this.getMBundle();
                    RuntimeHelpers.g(mBundle2);
                    Object currentValue = mBundle2.get("current");
                    String current = currentValue instanceof String ? (String) currentValue : null;
                    if (current == null) {
                        current = "";
                    }
                    HashMap<String, Object> mBundle3 = TwitterPatternController.this.getMBundle();
                    RuntimeHelpers.g(mBundle3);
                    Object passwordValue = mBundle3.get("password");
                    String password = passwordValue instanceof String ? (String) passwordValue : null;
                    if (password == null) {
                        password = "";
                    }
                    // An empty password is allowed, but an empty itemId or current skips the call.
                    // For example, itemId "x" with current "" sends nothing.
                    if (itemId.length() > 0 && current.length() > 0) {
                        WebView mWebView2 = getWebView();
                        if (mWebView2 != null) {
                            // With itemId a'b, current on and password p, this loads
                            // javascript:SetTWPSetting('a\'b', 'on', 'p').
                            mWebView2.loadUrl(SharedHelpers.n("javascript:SetTWPSetting('", escapeJs(itemId), "', '", escapeJs(current), "', '").append(escapeJs(password))
                                    .append("')").toString());
                        }
                    }
                }
            } else {
                // When the URL does not match, the listener is notified and isUpdating stays
                // false, so a later queued task can still act.
                PageFinishedListener mPageFinishedListener = TwitterPatternController.this.getMPageFinishedListener();
                if (mPageFinishedListener != null) {
                    mPageFinishedListener.onPageFinished("url_not_found");
                }
            }
        }

        private static final void processInner$lambda$1(String value) {
            LogHelper.logConcat("onReceiveValue value=", value, "SocialPrivacy");
        }

        /**
         * Logs with the same message as the other configs and forwards the error code, description
         * and URL to the error listener.
         */
        public void error(int errorCode, String description, String failingUrl) {
            RuntimeHelpers.j(description, "description");
            RuntimeHelpers.j(failingUrl, "failingUrl");
            AppLogger.infoTagged("SocialPrivacy", "config setting error occur! ".concat(description));
            ReceivedErrorListener mReceivedErrorListener = TwitterPatternController.this.getMReceivedErrorListener();
            if (mReceivedErrorListener != null) {
                mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
            }
        }
    }

    /**
     * Starts a privacy scan on the privacy-and-safety page by injecting the script library and
     * calling TriggerScan. It uses the same delay and flag scheme as TwitterConfigSetting.
     */
    public final class TwitterPrivacy extends BaseWebViewConfig {
        /**
         * Once set by a matching page, every later delayed scan task on this instance is skipped.
         */
        private boolean isUpdating;

        public TwitterPrivacy() {
            super(1);
        }

        public void start() {
            WebView mWebView = getWebView();
            LogHelper.logValue("TwitterPrivacy, current url: ", mWebView != null ? mWebView.getUrl() : null, "SocialPrivacy");
            PageStartedListener pageStartedListener = TwitterPatternController.this.getMPageStartedListener();
            if (pageStartedListener != null) {
                pageStartedListener.onPageStarted();
            }
            WebView mWebView2 = getWebView();
            if (mWebView2 != null) {
                mWebView2.loadUrl("https://twitter.com/settings/privacy_and_safety");
            }
        }

        /**
         * Like the setting job, each load posts a separate task with its own URL, to run after
         * 5000 ms.
         */
        public synchronized void process(String loadedUrl) {
            RuntimeHelpers.j(loadedUrl, "loadedUrl");
            AppLogger.debugTagged("SocialPrivacy", "5 seconds count down to scan");
            getMDelayHandler().postDelayed(new TaskRunnable(6, this, loadedUrl), 5000L);
        }

        // Entry point for the delayed task posted by process()
        public static void runDelayedScan(TwitterPrivacy privacy, String loadedUrl) {
            process$lambda$0(privacy, loadedUrl);
        }

        public static void logJsResult(String value) {
            processInner$lambda$1(value);
        }

        private static final void process$lambda$0(TwitterPrivacy twitterPrivacy, String loadedUrl) {
            RuntimeHelpers.j(twitterPrivacy, "this$0");
            RuntimeHelpers.j(loadedUrl, "$loadedUrl");
            // This is read when the delay expires, so only the first matching run triggers a scan.
            if (!twitterPrivacy.isUpdating) {
                AppLogger.debugTagged("SocialPrivacy", "5 seconds count down finish, do scan");
                twitterPrivacy.processInner(loadedUrl);
            }
        }

        private final void processInner(String url) {
            if (RuntimeHelpers.b(url, "https://twitter.com/settings/privacy_and_safety") || RuntimeHelpers.b(url, "https://mobile.twitter.com/settings/privacy_and_safety")) {
                // Set before injection so that a concurrent or queued run sees it and backs off.
                this.isUpdating = true;
                WebView mWebView = getWebView();
                if (mWebView != null) {
                    // The script's result comes back asynchronously to JsResultCallback kind 6,
                    // which logs it.
                    mWebView.evaluateJavascript(BaseWebViewConfig.Companion.getTwJSLib(), new JsResultCallback(6));
                }
                WebView mWebView2 = getWebView();
                if (mWebView2 != null) {
                    // This relies on the library injected just above to define TriggerScan in the
                    // page.
                    mWebView2.loadUrl("javascript:TriggerScan();");
                }
                PageFinishedListener mPageFinishedListener = TwitterPatternController.this.getMPageFinishedListener();
                if (mPageFinishedListener != null) {
                    // Finish is reported with an empty string right after scheduling the scripts.
                    // It does not wait for their results.
                    mPageFinishedListener.onPageFinished("");
                    return;
                }
                return;
            }
            // When the URL does not match, the listener gets url_not_found and nothing is
            // injected.
            PageFinishedListener mPageFinishedListener2 = TwitterPatternController.this.getMPageFinishedListener();
            if (mPageFinishedListener2 != null) {
                mPageFinishedListener2.onPageFinished("url_not_found");
            }
        }

        private static final void processInner$lambda$1(String value) {
            LogHelper.logConcat("onReceiveValue value=", value, "SocialPrivacy");
        }

        /**
         * Logs the description and hands the code, description and URL to the controller's error
         * listener, if one is set.
         */
        public void error(int errorCode, String description, String failingUrl) {
            RuntimeHelpers.j(description, "description");
            RuntimeHelpers.j(failingUrl, "failingUrl");
            AppLogger.infoTagged("SocialPrivacy", "config setting error occur! ".concat(description));
            ReceivedErrorListener mReceivedErrorListener = TwitterPatternController.this.getMReceivedErrorListener();
            if (mReceivedErrorListener != null) {
                mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
            }
        }
    }
}

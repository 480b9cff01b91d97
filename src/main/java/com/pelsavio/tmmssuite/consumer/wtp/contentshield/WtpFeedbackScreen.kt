/*
 * Handles a feedback link by reading feedback_url from the incoming intent's data URI and allowing
 * that URL for a limited time in the shared WtpCache url checker. Unless the URL is a feature-demo
 * page, it is then handed to a TaskRunnable on the shared executor. The screen keeps no UI:
 * onCreate and onNewIntent both process the intent and finish at once. matchFeedbackUrl is a
 * separate check that returns 0, -1 or -2.
 */
package com.pelsavio.tmmssuite.consumer.wtp.contentshield

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cache.WtpCache
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import jalnobex.ExecutorHolder
import filter.NumberFilter
import locator.ServiceLocator
import app.core2.AppLogger
import app.util.LogHelper
import app.startup.NotificationHelper
import wtp.ProtectionManagerImpl
import app.runner.TaskRunnable
import app.setup.LdpUtils
import text.StringUtils2

class WtpFeedbackScreen : TrackedActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wtp_silent_feedback)

        handleFeedbackIntent(getIntent())
        this.finish()
    }

    fun matchFeedbackUrl(url: String?): Int {
        // Empty input, or input that contains the example URL string, returns -1 without
        // extracting anything.
        if (TextUtils.isEmpty(url) || StringUtils2.contains(url, this.getString(R.string.example_url), false)) {
            AppLogger.warnTagged("WtpFeedbackScreen", "no url needed to feedback")
            return -1
        }
        val urlMap = NumberFilter.extractUrls(url)
        if (urlMap.size == 0) return -1

        for (it in urlMap.keys) AppLogger.errorTagged("WtpFeedbackScreen", "url: " + (it as String))

        // Text holding two URLs returns -2 whatever they are; only a single match goes on to the
        // prefix test.
        if (urlMap.size > 1) {
            LogHelper.logCount("url more than one: ", urlMap.size, "WtpFeedbackScreen")
            return -2
        }

        val prefixedUrl = LdpUtils.normalizeUrl(url)
        val inputUrl = NumberFilter.withProtocol(prefixedUrl)
        AppLogger.warnTagged("WtpFeedbackScreen", "input with protocol: " + inputUrl)
        val keys = urlMap.entries
        val next = keys.iterator().next()
        // It returns 0 only when the one extracted URL is a case-insensitive prefix of the input
        // after normalizeUrl and withProtocol.
        return if (StringUtils2.startsWith(inputUrl, next.key as String, true)) 0 else -1
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleFeedbackIntent(intent)
        this.finish()
    }

    fun handleFeedbackIntent(intent: Intent?) {
        val uri = intent?.data
        val url = uri?.getQueryParameter("feedback_url")
        LogHelper.logValue("feedback_url = ", url, "WtpFeedbackScreen")

        // A missing data URI, or a missing or empty query parameter, ends handling with nothing
        // cached and no task queued.
        if (url == null || url.isEmpty()) return

        val wtpCheckClient = ServiceLocator.factory.instance as ProtectionManagerImpl
        val urlChecker = WtpCache.urlChecker
        // The six puts run under the checker's lock, so other code that synchronizes on the same
        // object sees them as one step.
        synchronized(urlChecker) {
            if (!url.isEmpty()) {
                val keyWordUrl = NotificationHelper.removeTrailingSeparator(url)
                // Entries expire 30 minutes, or 1,800,000 ms, after now.
                val expiry = System.currentTimeMillis() + (30 * 60 * 1000L)
                AppLogger.errorTagged("WtpCache", "add url into white list:" + keyWordUrl)

                var basicUrl: String
                if (keyWordUrl.startsWith("https://")) {
                    basicUrl = keyWordUrl.substring(8)
                } else if (keyWordUrl.startsWith("http://")) {
                    basicUrl = keyWordUrl.substring(7)
                } else if (keyWordUrl.startsWith("www.")) {
                    basicUrl = keyWordUrl.substring(4)
                } else {
                    basicUrl = keyWordUrl
                }
                if (basicUrl.startsWith("www.")) {
                    basicUrl = basicUrl.substring(4)
                }
                AppLogger.errorTagged("WtpCache", "basic url is = " + basicUrl)

                (urlChecker.cache as HashMap<String, Long>).put("http://$basicUrl", expiry)
                (urlChecker.cache as HashMap<String, Long>).put("https://$basicUrl", expiry)
                (urlChecker.cache as HashMap<String, Long>).put("http://www.$basicUrl", expiry)
                (urlChecker.cache as HashMap<String, Long>).put("https://www.$basicUrl", expiry)
                (urlChecker.cache as HashMap<String, Long>).put("www.$basicUrl", expiry)
                (urlChecker.cache as HashMap<String, Long>).put(keyWordUrl, expiry)
            }
        }

        // A URL that contains FeatureDemo stops here after it has been cached, so no task is
        // queued for it.
        if (StringUtils2.contains(url, "FeatureDemo.html", false)
            || StringUtils2.contains(url, "FeatureDemo", false)) {
            return
        }
        ExecutorHolder.getInstance().executor.execute(TaskRunnable(21, url, this))
    }
    companion object {
        const val DEFAULT_FLAG = 0
    }
}

/*
 * Decides whether a page should be blocked by running rules in a fixed order, each returning 1 to
 * block, 3 to defer, or any other value to allow. The first non-3 verdict from blockRuleB,
 * blockRuleC or the priority pair ends the check. After that, a cache hit from blockRuleD, or
 * cacheRule when bCheckWrs is set, decides, and blockRuleA must also return 1 for a block. Cache
 * hits post a UrlHitCacheEvent, and the last host and source are kept across calls to suppress
 * repeats.
 */
package net.lanvator;

import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.shield.NetworkUtils;
import app.urlfilter.ExceptionFilter;
import app.urlfilter.ParentalWebFilter;
import app.urlfilter.UrlListFilter;
import cache.WtpCache;
import events.UrlHitCacheEvent;
import rule.BlockRule;
import tk.SharedEventBus;
import web.PageEvent;

public abstract class UrlChecker {

    /**
     * These static fields are the last host and source (BlockRule.extra, the browser package the
     * URL came from) reported, used to skip repeated cache-hit events.
     */
    public static String lastCheckedSource;
    public static String lastCheckedUrl;
    public static final WtpCache lock = WtpCache.urlChecker;
    public static final UrlListFilter cacheRule = new UrlListFilter(lock, 1);
    public static final ExceptionFilter priorityRuleA = new ExceptionFilter(0);
    public static final ExceptionFilter priorityRuleB = new ExceptionFilter(1);
    public static final ParentalWebFilter blockRuleA = new ParentalWebFilter(0);
    public static final UrlListFilter blockRuleB = new UrlListFilter(lock, 2);
    public static final ParentalWebFilter blockRuleC = new ParentalWebFilter(1);

    public static final UrlListFilter blockRuleD = new UrlListFilter(lock, 0);

    public static final ExceptionFilter priorityOrderMdm = new ExceptionFilter(
            NetworkUtils.listOf(new UrlCheckRule[]{priorityRuleB, priorityRuleA}));
    public static final ExceptionFilter priorityOrderDefault = new ExceptionFilter(
            NetworkUtils.listOf(new UrlCheckRule[]{priorityRuleA, priorityRuleB}));

    public static boolean checkUrl(PageEvent pageEvent, BlockRule blockRule, WtpCheckParam wtpCheckParam) {
        boolean validParams;
        boolean result = true;
        boolean blocked = false;
        // Host and URL must both be non-empty; otherwise the page is not blocked and blockRule is
        // left untouched.
        if (TextUtils.isEmpty((String) pageEvent.host) || TextUtils.isEmpty((String) pageEvent.url)) {
            validParams = false;
        } else {
            validParams = true;
        }
        if (!validParams) {
            TmmsLogger2.warnMessage("In checkUrl, parameter error");
            return false;
        }
        // A rule result of 3 passes the decision on to the next rule
        int evaluate = blockRuleB.evaluate(pageEvent, blockRule, wtpCheckParam);
        if (evaluate != 3) {
            return evaluate == 1;
        }
        int evaluate2 = blockRuleC.evaluate(pageEvent, blockRule, wtpCheckParam);
        if (evaluate2 != 3) {
            return evaluate2 == 1;
        }
        // When e(0, "mdm_priority") returns 2, the MDM order runs, with priorityRuleB before
        // priorityRuleA; otherwise the default order runs.
        if (ParentalControlPrefs.prefs.e(0, "mdm_priority") == 2) {
            int evaluate3 = priorityOrderMdm.evaluate(pageEvent, blockRule, wtpCheckParam);
            if (evaluate3 != 3) {
                return evaluate3 == 1;
            }
        } else {
            int evaluate4 = priorityOrderDefault.evaluate(pageEvent, blockRule, wtpCheckParam);
            if (evaluate4 != 3) {
                return evaluate4 == 1;
            }
        }
        // When neither branch below runs (no cache hit and bCheckWrs false), blocked stays false.
        boolean inCache = blockRuleD.evaluate(pageEvent, blockRule, wtpCheckParam) == 1;
        boolean filterUntested = wtpCheckParam.bFilterUntested;
        if (inCache) {
            TmmsLogger2.warnMessage(((String) pageEvent.host) + ", port: " + pageEvent.port + " is in cache, " + blockRule);
            // blockRuleA gets no page, only blockRule and a parameter built from flags 223, which
            // keeps the caller's bFilterUntested.
            if (blockRuleA.evaluate(null, blockRule, new WtpCheckParam(filterUntested, 223)) != 1) {
                result = false;
            }
            if (TextUtils.isEmpty((String) pageEvent.host)) {
                blocked = result;
            } else {
                // A blocked hit always posts an event; an allowed hit posts only when the host or
                // source differs from the last one seen, so a second allowed check of the same
                // host from the same browser posts nothing.
                if (result) {
                    SharedEventBus eventBus = SharedEventBus.getDefault();
                    UrlHitCacheEvent urlHitCacheEvent = new UrlHitCacheEvent((String) pageEvent.host, blockRule.extra, pageEvent.secure ? "https" : "http", blockRule.category, blockRule.score, blockRule.accessibilityMode);
                    eventBus.post(urlHitCacheEvent);
                } else if (TextUtils.isEmpty(lastCheckedUrl) || !com.google.gson.internal.bind.RuntimeHelpers.b(lastCheckedUrl, (String) pageEvent.host) || TextUtils.isEmpty(lastCheckedSource) || !com.google.gson.internal.bind.RuntimeHelpers.b(lastCheckedSource, blockRule.extra)) {
                    SharedEventBus eventBus2 = SharedEventBus.getDefault();
                    UrlHitCacheEvent urlHitCacheEvent2 = new UrlHitCacheEvent((String) pageEvent.host, blockRule.extra, pageEvent.secure ? "https" : "http", blockRule.category, blockRule.score, blockRule.accessibilityMode);
                    eventBus2.post(urlHitCacheEvent2);
                }
                blocked = result;
                lastCheckedUrl = (String) pageEvent.host;
                lastCheckedSource = blockRule.extra;
            }
        } else if (wtpCheckParam.bCheckWrs) {
            // Both cacheRule and blockRuleA must return 1 to block.
            if (cacheRule.evaluate(pageEvent, blockRule, wtpCheckParam) != 1 || blockRuleA.evaluate(null, blockRule, new WtpCheckParam(filterUntested, 223)) != 1) {
                result = false;
            }
            if (result) {
                TmmsLogger2.warnMessage(((String) pageEvent.host) + " is blocked, from server " + blockRule);
            }
            blocked = result;
            lastCheckedUrl = (String) pageEvent.host;
            lastCheckedSource = blockRule.extra;
        }
        // Early returns above leave blockedType as the rules set it; only an unblocked result from
        // this final stage resets it to -1.
        if (!blocked) {
            blockRule.blockedType = -1;
        }
        return blocked;
    }
}

/*
 * A URL check rule that sets exception and block flags on the shared BlockRule and returns 1, 2 or
 * 3, with its behaviour fixed by the mode chosen at construction. The list constructor gives mode
 * 2, where child rules run in order and the first decisive one settles the result. The int
 * constructor keeps the given mode and uses the PatternMatcher instance. Mode 1 and the default
 * path test the URL and its IDN form against numbered pattern lists, and may set wrsException,
 * pcException or blockedType for later rules to read.
 */
package app.urlfilter;

import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.urlpattern.PatternMatcher;

import java.util.Iterator;
import java.util.List;

import net.lanvator.UrlCheckRule;
import net.lanvator.WtpCheckParam;

import rule.BlockRule;

import web.PageEvent;

public final class ExceptionFilter implements UrlCheckRule {
    public final int mode;
    /**
     * Holds the child rule list in mode 2 and the PatternMatcher in every other mode; evaluate
     * casts it to match.
     */
    public final Object rules;

    public ExceptionFilter(List list) {
        this.mode = 2;
        this.rules = list;
    }

    public ExceptionFilter(int i) {
        this.mode = i;
        if (i != 1) {
            this.rules = PatternMatcher.getInstance();
        } else {
            this.rules = PatternMatcher.getInstance();
        }
    }

    @Override // net.lanvator.UrlCheckRule
    public final int evaluate(PageEvent urlInfo, BlockRule locInfo, WtpCheckParam param) {
        String idnUrl = param.idnUrl;
        int mode = this.mode;
        Object rules = this.rules;
        String url = null;
        switch (mode) {
            case 1:
                if (urlInfo != null) {
                    url = (String) urlInfo.normalizedUrl;
                }
                // An empty or missing URL skips all matching and returns 2.
                if (!TextUtils.isEmpty(url)) {
                    if (ParentalControlPrefs.isWrsEnabled()) {
                        PatternMatcher matcher = (PatternMatcher) rules;
                        if (matcher.matchesAny(10, url, idnUrl)) {
                            locInfo.wrsException = true;
                            TmmsLogger2.debugMessage("MDM WRS exception: " + url);
                        }
                        // List 12 is consulted only when list 10 did not mark an exception, so an
                        // exception wins over the block.
                        if (!locInfo.wrsException && matcher.matchesAny(12, url, idnUrl)) {
                            locInfo.blockedType = 2;
                        }
                    }
                    // This test also sees a wrsException set by an earlier rule, so it can return
                    // 1 even while WRS filtering is off.
                    if (locInfo.wrsException) {
                        return 1;
                    }
                }
                return 2;
            case 2:
                if (urlInfo != null) {
                    Iterator it = ((Iterable) rules).iterator();
                    while (it.hasNext()) {
                        UrlCheckRule checkRule = (UrlCheckRule) it.next();
                        // A child returning 1 stops the loop and makes this rule return 2; a child
                        // that leaves blockedType at 2 or 3 makes it return 1; an empty list or a
                        // null urlInfo returns 3.
                        if (checkRule.evaluate(urlInfo, locInfo, param) == 1) {
                            Class<?> ruleClass = checkRule.getClass();
                            String normalizedUrl = (String) urlInfo.normalizedUrl;
                            TmmsLogger2.infoMessage("In checkUrl, " + ruleClass + " white list contains the Url: " + normalizedUrl);
                            return 2;
                        }
                        // blockedType is read after each child, so a value already on locInfo
                        // before the loop also ends it after the first child.
                        int blockedType = locInfo.blockedType;
                        boolean blacklisted;
                        if (blockedType == 3 || blockedType == 2) {
                            blacklisted = true;
                        } else {
                            blacklisted = false;
                        }
                        if (blacklisted) {
                            Class<?> ruleClass = checkRule.getClass();
                            String normalizedUrl = (String) urlInfo.normalizedUrl;
                            TmmsLogger2.infoMessage("In checkUrl, " + ruleClass + " black list contains the Url: " + normalizedUrl);
                            return 1;
                        }
                    }
                }
                return 3;
            default:
                if (urlInfo != null) {
                    url = (String) urlInfo.normalizedUrl;
                }
                TextUtils.isEmpty(url);
                PatternMatcher patternMatcher = (PatternMatcher) rules;
                if (patternMatcher.matchesAny(1, url, idnUrl)) {
                    locInfo.pcException = true;
                    TmmsLogger2.debugMessage("PC exception: " + url);
                }
                if (patternMatcher.matchesAny(0, url, idnUrl)) {
                    locInfo.wrsException = true;
                    TmmsLogger2.debugMessage("WRS exception: " + url);
                }
                // Both flags may come from earlier rules; only when both are set does this path
                // return 1, and every other branch returns 2, differing only in the blockedType it
                // leaves.
                if (locInfo.pcException && locInfo.wrsException) {
                    return 1;
                }
                // Example: a URL in list 1 gets pcException, so the PC blacklist is skipped and
                // only list 2 can set blockedType 2, and only if WRS is enabled.
                if (ParentalControlPrefs.isPcEnabled() && !locInfo.pcException && patternMatcher.matchesAny(3, url, idnUrl)) {
                    locInfo.blockedType = 3;
                    TmmsLogger2.debugMessage("PC blacklist: " + url);
                    return 2;
                } else if (ParentalControlPrefs.isWrsEnabled() && !locInfo.wrsException && patternMatcher.matchesAny(2, url, idnUrl)) {
                    locInfo.blockedType = 2;
                    return 2;
                } else {
                    return 2;
                }
        }
    }
}

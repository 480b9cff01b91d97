/*
 * A URL check rule with three behaviours chosen by type: a cache lookup, a query to the rating
 * server, and a timed per-host allow list. allowTemporarily writes an expiry time into the cache's
 * tempWhiteList under the normalized host, and the allow-list type reads it back by the same key,
 * dropping entries whose time has passed. The rating type splits the URL with TmmsJni, skips
 * excluded host suffixes, copies any rating into locInfo, posts it as an event and stores it in
 * the cache. The result is 1 for a cache hit or a new rating, and 2 for an allow-list hit or when
 * nothing is found. It is 3 when urlInfo is null or the host is not on the allow list.
 */
package app.urlfilter;

import android.text.TextUtils;

import app.core2.TmmsLogger2;

import cache.WtpCache;

import com.pelsavio.tmmssuite.wtp.urlcheck.jni.TmmsJni;

import config.RatingConfig;

import bus.EventDispatcher;
import events.UrlServerRatingEvent;

import java.util.HashMap;

import app.util.LogHelper;

import net.lanvator.UrlCheckRule;
import net.lanvator.WtpCheckParam;

import rating.RatingServerHelper;

import rule.BlockRule;
import rule.ScanRule;

import web.PageEvent;

public final class UrlListFilter implements UrlCheckRule {
    /**
     * Hosts never sent to the rating server: local and private names, and the app's own service
     * domains (this build's backends are under .example).
     */
    public static final String[] EXCLUDED_HOST_SUFFIXES = {
            ".local", ".localhost", ".localdomain", ".lan", ".home", ".internal", ".intranet",
            ".arpa", ".invalid", ".test", ".example"
    };

    /** How long a page the user chose to open stays on the temporary white list (30 minutes). */
    public static final long TEMP_ALLOW_MILLIS = 30L * 60L * 1000L;

    /** The white-list key of a host: lower case, without a port and a leading "www.". */
    public static String normalizeHost(String host) {
        if (host == null) {
            return "";
        }
        String h = host.trim().toLowerCase(java.util.Locale.ROOT);
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(':') == colon) {
            h = h.substring(0, colon);
        }
        if (h.startsWith("www.")) {
            h = h.substring(4);
        }
        return h;
    }

    /** Lets [url] through the URL check for TEMP_ALLOW_MILLIS (the user chose to open it anyway). */
    public static void allowTemporarily(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = android.net.Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        WtpCache cache = WtpCache.urlChecker;
        // Writes lock the shared urlChecker cache, while checkTempWhiteList locks this.cache, so
        // the two use one monitor when the filter was built with WtpCache.urlChecker.
        synchronized (cache) {
            // The expiry is now plus TEMP_ALLOW_MILLIS (1,800,000 ms); a repeat call for the same
            // host replaces the old expiry.
            cache.tempWhiteList.put(normalizeHost(host), System.currentTimeMillis() + TEMP_ALLOW_MILLIS);
        }
    }

    public final int type;
    /**
     * Type 0 and the silent-feedback path look things up in this store, a new rating is written to
     * it, and it holds tempWhiteList for the allow-list type.
     */
    public final WtpCache cache;

    public UrlListFilter(WtpCache cache, int i) {
        this.type = i;
        if (i != 1) {
            this.cache = cache;
            return;
        }
        this.cache = cache;
    }

    private int checkTempWhiteList(PageEvent urlInfo, BlockRule locInfo, WtpCheckParam param) {
        if (urlInfo == null) {
            return 3;
        }
        // With isFromSlientFeedback set, only the cache lookup by port, URL and secure flag runs
        // against locInfo, and the method returns 2.
        if (param.isFromSlientFeedback) {
            WtpCache wtpCache = this.cache;
            String url = (String) urlInfo.url;
            wtpCache.find(urlInfo.port, locInfo, url, urlInfo.secure);
        } else {
            WtpCache wtpCache = this.cache;
            String host = (String) urlInfo.domain;
            int found;
            synchronized (wtpCache) {
                found = 0;
                if (host != null && !host.isEmpty()) {
                    String key = normalizeHost(host);
                    TmmsLogger2.errorTagged("WtpCache", "check url in white list:" + key);
                    if (((HashMap) wtpCache.tempWhiteList).containsKey(key)) {
                        // An entry counts only while its expiry is later than now: one written at
                        // time t expires at t + 1,800,000, and the first check at or after that
                        // time removes it.
                        if (((Long) ((HashMap) wtpCache.tempWhiteList).get(key)).longValue() <= System.currentTimeMillis()) {
                            // expired entries are dropped
                            ((HashMap) wtpCache.tempWhiteList).remove(key);
                        } else {
                            found = 1;
                        }
                    }
                }
            }
            if (found == 0) {
                return 3;
            }
            TmmsLogger2.errorMessage("In temp white list");
        }
        return 2;
    }

    @Override // net.lanvator.UrlCheckRule
    public final int evaluate(PageEvent urlInfo, BlockRule locInfo, WtpCheckParam param) {
        int type = this.type;
        int result = 2;
        boolean found = false;
        if (type != 0) {
            if (type != 1) {
                // Any type other than 0 and 1 is the allow-list check.
                return checkTempWhiteList(urlInfo, locInfo, param);
            }
            if (urlInfo != null) {
                String url = (String) urlInfo.url;
                int port = urlInfo.port;
                String wrsServer = RatingConfig.instance != null ? "wrs-rating.example" : "";
                int timeOut = param.timeOut;
                int padlockStatus = param.padlockStatus;
                Object lock = RatingServerHelper.lock;
                if (url != null && url.length() > 0) {
                    boolean rated = false;
                    int parseResult;
                    String host;
                    String path;
                    // TmmsJni returns host and path through static fields, so the parse and the
                    // two reads share RatingServerHelper.lock; this keeps another thread's parse
                    // from replacing them in between.
                    synchronized (lock) {
                        parseResult = TmmsJni.getURLInfo(url);
                        host = TmmsJni.host;
                        path = TmmsJni.path;
                    }
                    if (!TextUtils.isEmpty(host)) {
                        // strip the port unless the host is a bracketed IPv6 address
                        if (!host.endsWith("]")) {
                            // Example: "site.org:8080" becomes "site.org", "[::1]" is kept, and
                            // "[::1]:8080" is cut at its last colon to "[::1]".
                            int lastIndexOf = host.lastIndexOf(":");
                            if (lastIndexOf >= 0) {
                                host = host.substring(0, lastIndexOf);
                            }
                        }
                        TmmsLogger2.warnTagged("WtpUrlJniHelper", "checkUrlFromRatingServer host: " + host + ", path: " + path + ", port: " + port + ", WRS: " + wrsServer + ", timeout: " + timeOut);
                        String[] suffixes = EXCLUDED_HOST_SUFFIXES;
                        int index = 0;
                        while (true) {
                            // Reaching the end of the list means no excluded
                            // suffix matched, and only then is the server queried.
                            if (index >= suffixes.length) {
                                // The server is queried only when TmmsJni parsed the URL with
                                // result 0 and gave a path; otherwise the URL counts as unrated.
                                if (parseResult == 0 && path != null) {
                                    long startTime = System.currentTimeMillis();
                                    ScanRule rating = RatingServerHelper.queryRating(host, path, port, timeOut, wrsServer, locInfo.extra, locInfo.accessibilityMode);
                                    TmmsLogger2.infoTagged("WtpUrlJniHelper", "checkUrlFromRatingServer cost " + (System.currentTimeMillis() - startTime) + " ms for " + url);
                                    if (rating != null) {
                                        EventDispatcher.getDefault().post(new UrlServerRatingEvent(url, locInfo.engineName, locInfo.extra, rating.category, rating.score, locInfo.accessibilityMode, padlockStatus));
                                    }
                                    if (rating != null) {
                                        int category = rating.category;
                                        int score = rating.score;
                                        int risk = rating.risk;
                                        int wildcardLevel = rating.wildcardLevel;
                                        long timeToLive = rating.timeToLive;
                                        // The rating lands in the locInfo fields that
                                        // ParentalWebFilter's checks read, and the same locInfo is
                                        // then handed to the cache store.
                                        locInfo.category = category;
                                        locInfo.score = score;
                                        locInfo.risk = risk;
                                        locInfo.wildcardLevel = wildcardLevel;
                                        locInfo.timeToLive = timeToLive;
                                        rated = true;
                                    }
                                }
                                break;
                            }
                            String suffix = suffixes[index];
                            // This is a plain suffix test, so "printer.local" is skipped while a
                            // bare "local" host is not; a skipped host returns 2 without a server
                            // call.
                            if (host.endsWith(suffix)) {
                                LogHelper.logWithTag("check url return false, host end with ", suffix, "WtpUrlJniHelper");
                                break;
                            }
                            index++;
                        }
                    }
                    found = rated;
                }
                if (found) {
                    WtpCache wtpCache = this.cache;
                    String cachedUrl = (String) urlInfo.url;
                    wtpCache.store(urlInfo.port, locInfo, cachedUrl, urlInfo.secure);
                }
                if (found) {
                    return 1;
                }
            }
            return 2;
        }
        if (urlInfo != null) {
            if (param.bCheckCache) {
                // With bCheckCache off, or with a null urlInfo, type 0 returns 2 without touching
                // the cache.
                found = this.cache.find(urlInfo.port, locInfo, (String) urlInfo.url, urlInfo.secure);
            }
            if (found) {
                result = 1;
            }
        }
        return result;
    }
}

/*
 * Implements the VPN's two per-connection checks. checkNeedBlockConnection rates a connection by
 * domain name as HTTPS on port 443 and returns whether to drop it. checkHttpBlockPage rates a
 * plain HTTP URL and returns a block-page redirect record or null. Each starts with
 * isProtectionActive and stops the VPN when it is false. Ratings come from UrlReporter; on HTTPS
 * misses, DomainResultCache, DomainChecker and the UrlChecker rules refine them, and UrlBlocker
 * receives each rated outcome. Blocked domains raise a notification, throttled per domain through
 * lastNotifiedUrlMap.
 */
package app.vpn.check;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpHistoryActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.trendvpn.IBlockRecord;
import com.pelsavio.trendvpn.inter.ITrendVpnConnectionChecker;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.parentalcontrol.ParentalControlPrefs;
import app.shield.DomainChecker;
import app.shield.DomainResultCache;
import app.shield.NetworkUtils;
import app.shield.VpnUtil;
import app.wtp.BlockPageUrlBuilder;
import app.wtp.UrlBlocker;
import billing.LicenseUtils;
import locator.ServiceLocator;
import net.lanvator.UrlChecker;
import net.lanvator.WtpCheckParam;
import wtp.ProtectionManagerImpl;
import protection.UrlReporter;
import web.PageEvent;
import rule.BlockRule;
import rule.ScanRule;
import text.StringUtils2;
import events.UpdateTask;

/**
 * VPN连接的拦截检查，包括HTTPS域名连接的拦截和HTTP URL的拦截。
 */
public final class VpnConnectionChecker implements ITrendVpnConnectionChecker {
    /**
     * Domains the VPN check never rates: the vendor's and this app's own service hosts (and their
     * subdomains), so the app's traffic is never blocked by its own protection.
     */
    public static final HashSet<String> EXEMPT_DOMAINS = new HashSet<>(java.util.Arrays.asList(
            "pelsavio.com", "feedback.example", "vendor.example", "blockpage.example",
            "feature-demo.example", "connectivity-check.example"));

    /**
     * Minimum gap between two block notifications for the same domain; a block within 15000 ms of
     * the recorded time shows nothing.
     */
    private static final long REDIRECT_DUPLICATE_TIME_MS = 15000L;
    /**
     * Maps each domain to the time it was last notified. Entries are never removed, and the map is
     * guarded by its own lock.
     */
    public final HashMap lastNotifiedUrlMap = new HashMap();

    /**
     * Returns true only when isWrsEnabled or isPcEnabled holds, the accessibility service is
     * enabled and the license is not expired; any other combination gives false.
     */
    public static boolean isProtectionActive() {
        active: {
            Context context = AppGlobals.appContext;
            if (ParentalControlPrefs.isWrsEnabled() || ParentalControlPrefs.isPcEnabled()) {
                if (TmA11yService.isAccessibilityEnabled(context) && !LicenseUtils.isExpired(context)) {
                    break active;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Returns true when the VPN should drop this connection. An empty domain or port 80 returns
     * false before any rating, and a null rating at the end also counts as not blocked.
     */
    @Override
    public final boolean checkNeedBlockConnection(int uid, String ip, int port, String domainName, int flags) {
        com.google.gson.internal.bind.RuntimeHelpers.j(ip, "ip");
        com.google.gson.internal.bind.RuntimeHelpers.j(domainName, "domain");
        Log.v("VpnConnectionChecker", "checkHttpsNeedBlock: " + uid + " --> " + domainName);
        long startTime = System.currentTimeMillis();
        // When protection is off, the VPN is stopped and the connection passes, so nothing below
        // runs.
        if (!isProtectionActive()) {
            VpnUtil.stopVpn(AppGlobals.appContext);
            return false;
        }
        boolean shouldCheck = domainName.length() != 0 && port != 80;
        if (!shouldCheck) {
            return false;
        }
        // An UpdateTask is posted on the IO event bus for every connection that reaches rating.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new UpdateTask());

        BlockRule finalResult = null;
        // Names ending in "." or "]" are not rated here. Such a name skips rating, and
        // finalResult stays null so the result is "not blocked".
        if (!TextUtils.isEmpty(domainName)
                && !StringUtils2.endsWith(domainName, ".", false) && !StringUtils2.endsWith(domainName, "]", false)) {
            // The URL used for rating, reporting and the notification is the port-443 protocol
            // prefix followed by the bare domain.
            String url = VpnUtil.getProtocolPrefix(443).concat(domainName);

            // A pelsavio domain, or a domain whose name or any parent domain is listed, only gets the plain rating
            boolean domainListed = false;
            // The exempt set is read under its own lock, so it must not change during the walk.
            synchronized (EXEMPT_DOMAINS) {
                HashSet listedDomains = EXEMPT_DOMAINS;
                // An empty or missing exempt set also turns off the pelsavio shortcut.
                if (listedDomains != null && listedDomains.size() != 0 && !TextUtils.isEmpty(domainName)) {
                    // Example: "cdn.pelsavio.com" matches the suffix test and "a.pelsavio.com.cn"
                    // the contains test, so neither needs the parent walk.
                    if (domainName.endsWith(".pelsavio.com") || domainName.contains(".pelsavio.com.")
                            || EXEMPT_DOMAINS.contains(domainName)) {
                        domainListed = true;
                    } else {
                        // The walk drops one leading label at a time. "img.cdn.feedback.example"
                        // tests "cdn.feedback.example", then "feedback.example", which is listed.
                        // "x.other.example" tests "other.example" and "example", then stops when
                        // no dot remains.
                        String parentDomain = domainName;
                        int dotIndex = parentDomain.indexOf(".");
                        while (dotIndex >= 0) {
                            parentDomain = parentDomain.substring(dotIndex + 1);
                            if (EXEMPT_DOMAINS.contains(parentDomain)) {
                                domainListed = true;
                                break;
                            }
                            dotIndex = parentDomain.indexOf(".");
                        }
                    }
                }
            }

            // Listed domains take the UrlReporter rating unchanged and skip the rate limit, the
            // domain cache and DomainChecker.
            if (domainListed) {
                ((ProtectionManagerImpl) ServiceLocator.provider.getInstance()).getClass();
                UrlReporter reporter = UrlReporter.INSTANCE;
                int delayMs = VpnUtil.DELAY_MS;
                String scheme = VpnUtil.getPortScheme(443);
                String pkgName = VpnUtil.getPackageNameByUid(uid);
                com.google.gson.internal.bind.RuntimeHelpers.i(pkgName, "getPkgNameByUid(uid)");
                finalResult = reporter.checkRating(url, delayMs, false, 443, true, scheme, pkgName, false);
            } else {
                // A rate-limited uid still gets the UrlReporter rating but cannot start a
                // DomainChecker lookup.
                boolean underRateLimit = !DomainResultCache.isRateLimited(uid);
                if (!underRateLimit) {
                    Log.i("VpnConnectionChecker", "bypass " + domainName + ":443");
                }

                ScanRule cachedResult = DomainResultCache.get(domainName);
                // A fresh domain lookup is allowed only when the uid is under the rate limit and
                // no scan rule is cached for the domain.
                boolean allowDomainCheck = underRateLimit && cachedResult == null;

                ((ProtectionManagerImpl) ServiceLocator.provider.getInstance()).getClass();
                UrlReporter reporter = UrlReporter.INSTANCE;
                int delayMs = VpnUtil.DELAY_MS;
                String scheme = VpnUtil.getPortScheme(443);
                String pkgName = VpnUtil.getPackageNameByUid(uid);
                com.google.gson.internal.bind.RuntimeHelpers.i(pkgName, "getPkgNameByUid(uid)");
                BlockRule rawRating = reporter.checkRating(url, delayMs, false, 443, true, scheme, pkgName, false);

                // A cache hit from UrlReporter is used as it is; only misses go to DomainChecker
                // or to the cached rule.
                if (!rawRating.cacheHit) {
                    if (allowDomainCheck) {
                        // The DomainChecker result replaces the reporter rating; if it is null,
                        // finalResult is null and the connection is not blocked.
                        rawRating = DomainChecker.acquire(uid, domainName);
                        if (rawRating != null) {
                            boolean saveResult;
                            // Example: a result with category 0, or with score 0, is not cached,
                            // so the next connection to that domain asks DomainChecker again.
                            if (rawRating.category == 0 || rawRating.score == 0) {
                                saveResult = false;
                            } else {
                                saveResult = true;
                            }

                            if (saveResult) {
                                ScanRule scanRule = new ScanRule(rawRating);
                                DomainResultCache.put(domainName, scanRule);
                            }
                        }
                    } else {
                        // Otherwise the rating is rebuilt from the cached scan rule, with the
                        // block and both exception flags cleared so the rules below decide afresh.
                        rawRating = new BlockRule(cachedResult);
                        rawRating.blockedType = -1;
                        rawRating.pcException = false;
                        rawRating.wrsException = false;
                        // The VPN sees the TLS server name, so the page is the host on port 443.
                        PageEvent request = new PageEvent(url, 443, "https");
                        int priority = ParentalControlPrefs.prefs.e(0, "mdm_priority");

                        boolean notExcepted;
                        // Rule order depends on the "mdm_priority" value: 2 tries priorityRuleB
                        // first, and anything else tries priorityRuleA first. Because of &&, the
                        // second rule runs only when the first does not return 1.
                        if (priority == 2) {
                            notExcepted = UrlChecker.priorityRuleB.evaluate(request, rawRating, new WtpCheckParam(false, 255)) != 1
                                    && UrlChecker.priorityRuleA.evaluate(request, rawRating, new WtpCheckParam(false, 255)) != 1;
                        } else {
                            notExcepted = UrlChecker.priorityRuleA.evaluate(request, rawRating, new WtpCheckParam(false, 255)) != 1
                                    && UrlChecker.priorityRuleB.evaluate(request, rawRating, new WtpCheckParam(false, 255)) != 1;
                        }

                        // If neither rule returned 1, the rating is stored through UrlChecker.lock
                        // and checked against blockRuleA, where a result of 2 clears the block; a
                        // rule returning 1 clears it directly.
                        if (notExcepted) {
                            UrlChecker.lock.store(443, rawRating, url, true);
                            WtpCheckParam confirmParam = new WtpCheckParam(true, 223);
                            if (UrlChecker.blockRuleA.evaluate(null, rawRating, confirmParam) == 2) {
                                rawRating.blockedType = -1;
                            }
                        } else {
                            rawRating.blockedType = -1;
                        }

                        Log.i("VpnConnectionChecker", "base result for " + domainName + ", blocked: " + (rawRating.blockedType >= 0) + ", " + rawRating);
                    }
                }
                finalResult = rawRating;
            }

            // A blocked rating goes to UrlBlocker.blockUrl; any other, including a null one, goes
            // to blockUrlIfEnabled.
            if (finalResult != null && finalResult.blockedType >= 0) {
                UrlBlocker.blockUrl(true, VpnUtil.getPackageNameByUid(uid), url, finalResult);
            } else {
                UrlBlocker.blockUrlIfEnabled(finalResult, VpnUtil.getPackageNameByUid(uid), url, true);
            }
        }

        boolean blocked;
        if (finalResult != null) {
            blocked = finalResult.blockedType >= 0;
        } else {
            blocked = false;
        }

        if (blocked) {
            long currentTime = System.currentTimeMillis();
            boolean notifyDue;
            // The map lock makes the read, compare and store one step, so two threads blocking the
            // same domain at once raise one notification.
            synchronized (this.lastNotifiedUrlMap) {
                Long lastNotifyTime = (Long) this.lastNotifiedUrlMap.get(domainName);

                // Example: a first block at 100000 ms finds no entry, and 100000 - 0 exceeds
                // 15000, so it notifies and records the time. A block at 110000 is 10000 later and
                // stays silent; one at 116000 notifies again.
                notifyDue = currentTime - (lastNotifyTime != null ? lastNotifyTime.longValue() : 0L)
                        > REDIRECT_DUPLICATE_TIME_MS;
                if (notifyDue) {
                    this.lastNotifiedUrlMap.put(domainName, System.currentTimeMillis());
                }
            }
            if (notifyDue) {
                Context context = AppGlobals.appContext;
                String blockedUrl = VpnUtil.getProtocolPrefix(443).concat(domainName);
                TmmsLogger2.warnTagged("VpnUtil", "setBlockedNotification: " + blockedUrl);
                Intent intent = new Intent(context.getApplicationContext(), WtpHistoryActivity.class);
                int blockedType = finalResult.blockedType;
                // WtpHistoryType is 1 for blockedType 1 or 3 and 0 for any other blocked type, and
                // it reaches WtpHistoryActivity when the notification opens it.
                intent.putExtra("WtpHistoryType", blockedType == 1 || blockedType == 3 ? 1 : 0);
                NotifyHelpers.showNotification(context, 8195, R.string.vpn_block_notification_title, -1, false, blockedUrl, intent);
            }
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("checkHttpsNeedBlock, uid: ").append(uid).append(" --> domain: ").append(domainName).append(", block: ").append(blocked);
        // The logged cost covers the whole check, including rating and any notification.
        logBuilder.append(", cost: ").append(System.currentTimeMillis() - startTime);
        Log.d("VpnConnectionChecker", logBuilder.toString());
        return blocked;
    }

    /**
     * Returns a record that redirects the request to the block page, or null when it may pass.
     * Null also comes back when protection is off, the port is 443 or the host ends in
     * ".pelsavio.com".
     */
    @Override
    public final IBlockRecord checkHttpBlockPage(int uid, String url, String ip, int port) {
        try {
            com.google.gson.internal.bind.RuntimeHelpers.j(url, "url");
            com.google.gson.internal.bind.RuntimeHelpers.j(ip, "ip");
            // new URL throws MalformedURLException for a bad url, and the catch below rethrows it
            // unchanged.
            String host = new URL(url).getHost();
            Log.v("VpnConnectionChecker", "checkHttpNeedRedirectUrl: " + uid + " --> " + url);
            IBlockRecord record = null;
            if (!isProtectionActive()) {
                VpnUtil.stopVpn(AppGlobals.appContext);
                return null;
            } else if (port != 443) {
                com.google.gson.internal.bind.RuntimeHelpers.i(host, "domain");
                if (!StringUtils2.endsWith(host, ".pelsavio.com", false)) {
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), new UpdateTask());
                    long startTime = System.currentTimeMillis();
                    // Unlike the HTTPS path, a rate-limited uid here changes the rating call
                    // itself, which gets false as its third argument.
                    boolean bypass = DomainResultCache.isRateLimited(uid);
                    if (bypass) {
                        Log.i("VpnConnectionChecker", "bypass ".concat(url));
                    }

                    ((ProtectionManagerImpl) ServiceLocator.provider.getInstance()).getClass();
                    UrlReporter reporter = UrlReporter.INSTANCE;
                    int delayMs = VpnUtil.DELAY_MS;
                    String pkgName = VpnUtil.getPackageNameByUid(uid);
                    com.google.gson.internal.bind.RuntimeHelpers.i(pkgName, "getPkgNameByUid(uid)");
                    BlockRule rating = reporter.checkRating(url, delayMs, !bypass, 80, true, "http://", pkgName, false);
                    boolean blocked = rating.blockedType >= 0;

                    StringBuilder logBuilder = new StringBuilder("checkHttpRating, uid: ");
                    logBuilder.append(uid);
                    logBuilder.append(", url: ");
                    logBuilder.append(url);
                    logBuilder.append(", block: ");
                    logBuilder.append(blocked);
                    Log.d("VpnConnectionChecker", logBuilder.toString() + ", cost: " + (System.currentTimeMillis() - startTime));
                    if (blocked) {
                        UrlBlocker.blockUrl(true, VpnUtil.getPackageNameByUid(uid), url, rating);
                        HashMap<String, String> params = new HashMap<>();
                        // The block page URL, built from the original url and its rating, goes
                        // under the "REDIRECT_URL_TO_BE_REPLACE" key, and the record pairs it with
                        // VpnUtil.BLOCK_PAGE.
                        params.put("REDIRECT_URL_TO_BE_REPLACE", BlockPageUrlBuilder.buildBlockPageUrl(AppGlobals.appContext, url, rating));
                        record = new IBlockRecord(true, VpnUtil.BLOCK_PAGE, params);
                    } else {
                        UrlBlocker.blockUrlIfEnabled(rating, VpnUtil.getPackageNameByUid(uid), url, true);
                    }
                }
            }
            return record;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves the method as it was thrown, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as MalformedURLException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original throwable is thrown. The
        // method never returns; its RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Runs as a bound Android service whose binder lets the VPN layer ask, for each connection or HTTP
 * message, whether it should be blocked. Each binder call first checks that protection is active
 * and hands a new UrlCheckEvent to b_2.c().f. Non-HTTP connections then go through checkDomain,
 * which combines UrlChecker, LocalRules, DomainCache and BaseChecker, while HTTP requests and
 * responses go through checkHttpUrl. A blocked connection shows a block page at most once per
 * domain in a 15-second window, tracked by recentCheckTimes, and a blocked HTTP message returns a
 * block record; each target that reaches the checker is reported as blocked or allowed. onCreate
 * loads the checking modules, onBind and onDestroy switch VpnHelper's state and notifications, and
 * onDestroy also clears the shared caches.
 */
package com.pelsavio.tmmssuite.consumer.vpn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.trendvpn.IBlockRecord;
import com.pelsavio.trendvpn.IVpnService;
import com.pelsavio.trendvpn.core.VpnManager;

import common.AppContext;
import com.pelsavio.android.base.log.Logger;

import components.ComponentLoader;

import core.CoreModule;

import device.DeviceState;

import event.UrlCheckEvent;

import filter.BaseChecker;
import filter.DomainCache;
import filter.LocalRules;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import r7.b_2;

import report.ScanReporter;

import settings.FeatureSettings;

import text.StringHelper;

import urlcheck.BaseResult;
import urlcheck.CheckResult;
import urlcheck.UrlChecker;

public class VpnUrlChecker extends Service {
    /**
     * Static and guarded by its own lock; it keys on lower-cased domain to the last time a block page was
     * shown, and onDestroy clears it.
     */
    private static Map<String, Long> recentCheckTimes = new HashMap<>();
    /**
     * Returned by onBind. Its methods can be called concurrently on binder threads, so shared
     * state such as recentCheckTimes is only touched under its lock.
     */
    private IBinder binder = new IVpnService.Stub() {
        @Override
        public boolean getCheckTcpOnly() throws RemoteException {
            return true;
        }

        @Override
        public int getLogLevel() throws RemoteException {
            return 5;
        }

        @Override
        public boolean checkConnection(int uid, String ip, int port, String hostList, int protocol) throws RemoteException {
            // Start time for the cost logged at the end; a false result means the connection is
            // not redirected.
            long start = System.currentTimeMillis();
            // With protection off nothing is checked: VpnHelper.onProtectionOff is called and the
            // connection passes.
            if (!isProtectionActive()) {
                VpnHelper.onProtectionOff(VpnUrlChecker.this);
                return false;
            }
            b_2.c().f(new UrlCheckEvent());
            boolean redirect = false;
            logCheck("checkConnection", uid, hostList, ip, port, protocol);
            // Ignored ports and HTTP ports skip the domain check entirely, and the method returns
            // false.
            boolean ok = !VpnHelper.isIgnoredPort(port) && !VpnManager.isHttp(port);
            if (ok) {
                // get domain
                String domain = extractDomain(hostList, ip, port);
                // No usable domain means no check. Because the domain is non-empty past this
                // point, checkDomain's IP fallback and cache bypass never apply on this path.
                if (TextUtils.isEmpty(domain)) {
                    return false;
                }

                CheckResult result = checkDomain(uid, ip, port, domain);

                // A null result counts as not blocked.
                if (result != null && result.isBlocked()) {
                    redirect = true;
                }

                boolean showPage = false;
                // The test and the update happen under one lock, so of two concurrent blocked
                // connections to one domain only one sets showPage. For example, a block at 0 s
                // shows the page, one at 10 s returns true without a page, and one at 16 s shows
                // it again.
                synchronized (recentCheckTimes) {
                    if (redirect && isCheckDue(domain)) {
                        recentCheckTimes.put(domain, System.currentTimeMillis());
                        showPage = true;
                    }
                }
                // The page is shown outside the lock, so other threads can keep testing
                // recentCheckTimes meanwhile.
                if (showPage) {
                    VpnHelper.showBlockPage(VpnUrlChecker.this, VpnHelper.getUrlPrefix(port) + domain, result);
                }

                logCost("checkConnection: " + ip + ", domain: " + domain
                        + ", redirection: " + redirect, System.currentTimeMillis() - start);
            }
            return redirect;
        }

        @Override
        public IBlockRecord checkHttpRequest(int uid, int socket, String method, String url, String ip, int port) throws RemoteException {
            if (!isProtectionActive()) {
                VpnHelper.onProtectionOff(VpnUrlChecker.this);
                // Returning null lets the request through.
                return null;
            }
            b_2.c().f(new UrlCheckEvent());
            // URLs whose host passes isOwnDomain are neither checked nor reported.
            if (isOwnDomain(url)) return null;
            Logger.debug("VpnUrlChecker", "checkHttpRequest, uid: " + uid + ", socket: " + socket + ", method: " + method + ", url: " + url + ", ip: " + ip + ", port: " + port);
            // true marks a request, the only case in which checkHttpUrl can set UrlChecker's fifth
            // argument to true.
            return checkHttpUrl(uid, socket, url, port, true, "checkHttpRequest");
        }

        @Override
        public IBlockRecord checkHttpResponse(int uid, int socket, String url, String ip, int port) throws RemoteException {
            if (!isProtectionActive()) {
                VpnHelper.onProtectionOff(VpnUrlChecker.this);
                return null;
            }
            b_2.c().f(new UrlCheckEvent());
            // A response without a URL is let through unchecked.
            if (!TextUtils.isEmpty(url)) {
                if (isOwnDomain(url)) return null;
                Logger.debug("VpnUrlChecker", "checkHttpResponse, uid: " + uid + ", socket: " + socket + ", url: " + url + ", ip: " + ip + ", port: " + port);
                // false marks a response, so UrlChecker's fifth argument is always false here.
                return checkHttpUrl(uid, socket, url, port, false, "checkHttpResponse");
            }
            return null;
        }

        @Override
        public boolean checkDNSQuery(int uid, String domain) throws RemoteException {
            // Unlike the other calls, this one does not return early when protection is off, and
            // it returns false on every path.
            if (!isProtectionActive()) {
                VpnHelper.onProtectionOff(VpnUrlChecker.this);
            }
            b_2.c().f(new UrlCheckEvent());
            Logger.debug("VpnUrlChecker", "checkDNSQuery, uid: " + uid + ", domain: " + domain);
            return false;
        }

        @Override
        public String getBlockServerIp() throws RemoteException {
            return VpnHelper.blockServerIp;
        }
    };

    /**
     * Classifies the domain, or the IP when the domain is empty, and reports the outcome. Returns
     * null without reporting when neither yields a name containing '.' or ']'.
     */
    private CheckResult checkDomain(int uid, String ip, int port, String domain) {
        CheckResult result = null;
        // without a domain the IP is checked instead, and the cache is not used
        boolean enableCache = !TextUtils.isEmpty(domain);
        if (!enableCache) {
            domain = ip != null && ip.contains(":") ? "[" + ip + "]" : ip;
        }

        if (!TextUtils.isEmpty(domain)) {
            // Single-label names such as "localhost" fall through, leaving result null with
            // nothing reported.
            if (domain.contains(".") || domain.contains("]")) {
                String url = VpnHelper.getUrlPrefix(port) + domain;
                // Names matching LocalRules are decided by UrlChecker alone; neither the cache nor
                // BaseChecker is consulted.
                if (LocalRules.matches(domain)) {
                    result = UrlChecker.check(
                            url,
                            false,
                            VpnHelper.checkOptions,
                            true,
                            false,
                            port,
                            true,
                            VpnHelper.getProtocol(port),
                            VpnHelper.getAppName(uid),
                            false);
                } else {
                    // Apps that DomainCache reports as bypassed never reach BaseChecker.
                    boolean useBase = !DomainCache.isBypassed(uid);
                    if (!useBase) {
                        Logger.debug("VpnUrlChecker", "bypass " + domain + ":" + port);
                    }
                    BaseResult base = null;
                    if (enableCache) {
                        // On a cache hit BaseChecker is also skipped, and the cached result is
                        // used whenever UrlChecker leaves the URL unresolved.
                        base = DomainCache.get(domain);
                    }

                    if (base != null) {    // have cache
                        useBase = false;   // no need to use base
                    }

                    result = UrlChecker.check(
                            url,
                            false,
                            VpnHelper.checkOptions,
                            true,
                            false,
                            port,
                            true,
                            VpnHelper.getProtocol(port),
                            VpnHelper.getAppName(uid),
                            false);

                    // The cache or BaseChecker is consulted only when UrlChecker could not resolve
                    // the URL; otherwise UrlChecker's result stands.
                    if (!result.resolved) {
                        if (useBase) {
                            result = BaseChecker.check(domain, port, uid);
                            // A result is stored, keyed by domain, only when it is cacheable and
                            // the name came from the host list rather than from the IP.
                            if (enableCache && result != null && result.isCacheable()) {
                                DomainCache.put(domain, new BaseResult(result));
                            }
                        } else {
                            // build the base result
                            result = new CheckResult(base);
                            // The URL built above is set as the result's target, with the port,
                            // before the result is reported.
                            result.setTarget(url, url, port, true);
                            Logger.debug("VpnUrlChecker", "base result for " + domain + ", blocked: " + result.isBlocked() + ", " + result);
                        }
                    }
                }

                // Each result that reaches this point is reported, and a null result is reported
                // as allowed.
                if (result != null && result.isBlocked()) {    // block
                    ScanReporter.reportBlocked(VpnUrlChecker.this, true,
                            VpnHelper.getAppName(uid),
                            url, result);
                } else {
                    ScanReporter.reportAllowed(true,
                            VpnHelper.getAppName(uid),
                            url, result);
                }
            }
        }
        return result;
    }

    private IBlockRecord checkHttpUrl(int uid, int socket, String url, int port, boolean request, String tag) {
        long start = System.currentTimeMillis();
        // Bypassed apps are still checked by UrlChecker, but always with its fifth argument false.
        boolean bypass = DomainCache.isBypassed(uid);
        if (bypass) {
            Logger.debug("VpnUrlChecker", "bypass " + url);
        }

        // The fifth argument is true only for requests from apps that are not bypassed; the
        // protocol is "http" whatever the port.
        CheckResult result = UrlChecker.check(url,
                false,
                VpnHelper.checkOptions,
                true,
                true && request && !bypass,
                port,
                true,
                "http",
                VpnHelper.getAppName(uid),
                false);
        // A null result is treated as allowed.
        boolean block = result != null ? result.isBlocked() : false;
        logCost(tag + ", socket: " + socket + ", url: " + url + ", blocked: " + block, System.currentTimeMillis() - start);
        if (block) {
            ScanReporter.reportBlocked(VpnUrlChecker.this, true,
                    VpnHelper.getAppName(uid),
                    url, result);
            // A blocked message returns a block record built for this socket; an allowed one
            // returns null after being reported.
            return VpnHelper.createBlockRecord(VpnUrlChecker.this, socket, url, result);
        } else {
            ScanReporter.reportAllowed(true,
                    VpnHelper.getAppName(uid),
                    url, result);
        }
        return null;

    }

    private static boolean isOwnDomain(String url) {
        if (url == null) {
            return false;
        }
        String host = url;
        int scheme = host.indexOf("://");
        if (scheme >= 0 && host.substring(0, scheme).matches("[^/\\\\?#]*")) {
            host = host.substring(scheme + 3);
        }
        int end = host.length();
        // The host ends at the earliest of these four characters.
        for (char c : new char[] {'/', '\\', '?', '#'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        host = host.substring(0, end);
        // Everything up to the last '@' is user info and is dropped.
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        int colon = host.lastIndexOf(':');
        // A port is cut only when the last ':' comes after any ']'. So "[::1]" keeps its colons,
        // "[::1]:443" becomes "[::1]" and "host:80" becomes "host".
        if (colon >= 0 && host.indexOf(']') < colon) {
            host = host.substring(0, colon);
        }
        // A trailing root dot is removed so "x.pelsavio.com." still matches.
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        // The bare apex "pelsavio.com" does not match, because a leading dot is required.
        return host.toLowerCase(Locale.ENGLISH).endsWith(".pelsavio.com");
    }

    /**
     * Returns null for a null or empty list; otherwise returns whatever StringHelper.split gives
     * for the pattern "[, ;]".
     */
    private String[] splitHostList(String hostList) {
        String[] hosts = null;
        if (!TextUtils.isEmpty(hostList)) {
            hosts = StringHelper.split(hostList, "[, ;]");
        }
        return hosts;
    }

    private String extractDomain(String hostList, String ip, int port) {
        String domain = null;
        try {
            String[] hosts = splitHostList(hostList);
            if (hosts != null && hosts.length > 0) {
                // The last entry is used, lower-cased with a fixed locale so the result does not
                // depend on the device language.
                domain = hosts[hosts.length - 1].toLowerCase(Locale.ENGLISH);
            }
            // Only for ports 443 and 8443 with no host given is a name looked up from the IP
            // through VpnHelper.resolveHost, and that name is not lower-cased.
            if ((port == 443 || port == 8443) && TextUtils.isEmpty(domain)) {
                domain = VpnHelper.resolveHost(ip, port);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return domain;
    }

    /**
     * Static and synchronized, so concurrent service creations initialise one at a time;
     * LocalRules.load runs last, after the core module and components are loaded.
     */
    private static synchronized void initialize(Context context) {
        CoreModule.init(context);
        ComponentLoader.load(context);
        LocalRules.load();
    }

    /**
     * Whether checks should run: one of the protection features is on, the accessibility
     * service is enabled and the device state does not restrict it.
     */
    private boolean isProtectionActive() {
        if (!(FeatureSettings.isProtectionEnabled() || FeatureSettings.isFilterEnabled()) || !TmA11yService.isEnabled(this)) return false;
        return !DeviceState.isRestricted(AppContext.get());
    }

    /**
     * Logs the cost of a check; a cost above 50 ms is logged with v, otherwise with debug.
     */
    private void logCost(String prefix, long cost) {
        String log = prefix + ", cost: " + cost;
        if (cost > 50) {
            Logger.v("VpnUrlChecker", log);
        } else {
            Logger.debug("VpnUrlChecker", log);
        }
    }

    private void logCheck(String method, int uid, String domain, String ip, int port, int protocol) {
        Logger.debug("VpnUrlChecker", method + " uid: " + uid + ", " + VpnHelper.getAppName(uid) + ", ip: " + ip + ", port: " + port + ", domain: " + domain + ", protocol: " + protocol);
    }

    /**
     * Whether more than 15s have passed since the domain was last recorded
     */
    private boolean isCheckDue(String domain) {
        // A domain never recorded counts as last seen at 0, so it is always due; exactly 15000 ms
        // after the last record is not yet due. Callers must hold the recentCheckTimes lock,
        // because the map is a plain HashMap.
        long now = System.currentTimeMillis();
        Long last = recentCheckTimes.get(domain);
        last = last == null ? 0 : last;
        return (now - last) > (1000 * 15);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.v("VpnUrlChecker", "onBind");
        // VpnHelper is prepared and the VPN marked on before the binder is returned. The start
        // notification is skipped when shouldNotifyStart is false or silent is set, and silent is
        // then reset, so it suppresses at most this one notification.
        VpnHelper.prepare(this);
        VpnHelper.setState(this, VpnHelper.VpnState.ON);
        if (VpnHelper.shouldNotifyStart() && !VpnHelper.silent) {
            VpnHelper.notifyStarted(this);
        }
        VpnHelper.silent = false;
        VpnHelper.setRestartPending(false);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.v("VpnUrlChecker", "onCreate");
        initialize(VpnUrlChecker.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.v("VpnUrlChecker", "onStartCommand");
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.v("VpnUrlChecker", "onDestroy");
        super.onDestroy();
        // The stop notification is skipped when the stop was expected or silent is set; silent is
        // reset afterwards.
        VpnHelper.prepare(VpnUrlChecker.this);
        if (!VpnHelper.isStopExpected() && !VpnHelper.silent) {
            VpnHelper.notifyStopped(VpnUrlChecker.this);
        }
        VpnHelper.silent = false;
        VpnHelper.setState(this, VpnHelper.VpnState.OFF);
        // BaseChecker and the block-page timestamps are cleared, so a later start begins with no
        // throttling in place.
        BaseChecker.clear();
        synchronized (recentCheckTimes) {
            recentCheckTimes.clear();
        }
    }
}

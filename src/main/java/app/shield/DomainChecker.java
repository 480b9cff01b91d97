/*
 * Shares one URL check per domain among concurrent callers. acquire finds or creates a
 * DomainChecker in a static table under lock, and resolve performs the check once and hands the
 * same BlockRule to every holder. A reference count tracks holders, and the entry leaves the table
 * when the last one finishes; clearAll empties the table outright.
 */
package app.shield;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import locator.ServiceLocator;
import wtp.ProtectionManagerImpl;
import protection.UrlReporter;
import rule.BlockRule;
import app.core2.TmmsLogger2;

public final class DomainChecker {
    public static final HashMap instances = new HashMap();
    public static final Object lock = new Object();
    /**
     * Starts at 1 for the caller that creates the checker; each later acquire adds one and each
     * resolve subtracts one.
     */
    public final AtomicInteger refCount = new AtomicInteger(1);
    public BlockRule result;
    public boolean resolved = false;

    public int port = -1;
    public final String domain;

    public static BlockRule acquire(int uid, String domain) {
        DomainChecker checker;
        synchronized (lock) {
            if (!instances.containsKey(domain)) {
                checker = new DomainChecker(domain);
                instances.put(domain, checker);
            } else {
                TmmsLogger2.debugTagged("DomainChecker", "get alive DomainChecker for " + domain);
                checker = (DomainChecker) instances.get(domain);
                checker.refCount.getAndIncrement();
            }
        }
        return checker.resolve(uid);
    }

    public DomainChecker(String domain) {
        // Every checker uses port 443, so the URL prefix and port scheme come from VpnUtil for
        // that port.
        port = 443;
        this.domain = domain;
    }

    public static void clearAll() {
        synchronized (lock) {
            instances.clear();
        }
    }

    public static void release(String domain) {
        synchronized (lock) {
            instances.remove(domain);
        }
    }

    public final BlockRule resolve(int uid) {
        synchronized (this) {
            // Only the first resolve runs the check. Later callers block on this monitor until it
            // finishes, then return the stored result, which was computed with the first caller's
            // uid.
            if (!resolved) {
                resolved = true;
                ((ProtectionManagerImpl) ServiceLocator.getInstance()).getClass();

                UrlReporter reporter = UrlReporter.INSTANCE;
                String url = VpnUtil.getProtocolPrefix(this.port) + this.domain;
                int delay = VpnUtil.DELAY_MS;
                int port = this.port;
                result = reporter.checkUrl(url, delay, true, port, true, VpnUtil.getPortScheme(port), VpnUtil.getPackageNameByUid(uid), false);

            }
        }

        // Example: the creator plus one later acquire give a count of 2, and two resolves bring it
        // to 0, removing the domain so the next acquire checks afresh.
        if (refCount.decrementAndGet() <= 0) {
            TmmsLogger2.debugTagged("DomainChecker", "remove DomainChecker for " + this.domain + ", ref: " + this.refCount.get());
            release(this.domain);
        }
        return this.result;
    }
}

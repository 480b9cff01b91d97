/*
 * Records blocked URLs. blockUrl files history, usage, tracker counters and a pending alert.
 * blockUrlIfEnabled does a lighter count only when WRS or PC is enabled. Each throttles per URL
 * with its own timestamp cache and puts a UrlFeedbackEvent into the shared pendingAlerts keyed by
 * URL. Both are static synchronized, so they share the class lock and their timestamp
 * check-then-store cannot interleave.
 */
package app.wtp;

import android.content.Context;
import android.text.TextUtils;

import app.cache.entry.HistoryEntry;
import app.core2.AppGlobals;
import app.core2.LruCache2;
import app.core2.TmmsLogger2;
import app.fraud.InsertTask;
import app.fraud.WtpRepository;
import app.parentalcontrol.ParentalControlPrefs;
import jalnobex.FeatureFlags;
import browser.event.UsageTracker;
import app.report2.UrlFeedbackEvent;
import wtp.WhitelistStore;
import rule.BlockRule;
import locator.ServiceLocator;
import usagedata.UsageDataManager;

import com.pelsavio.android.base.accessibility.ChildAccessibilityBase;
import com.pelsavio.tmmssuite.tracker.ImStatsCounter;
import com.pelsavio.tmmssuite.tracker.TrackerCounters;
import com.pelsavio.tmmssuite.wtp.accessibility.IMAccessibility;

import java.util.Date;
import java.util.UUID;

public abstract class UrlBlocker {
    public static final UsageTracker reporter = new UsageTracker();
    public static final LruCache2 wrsTimestamps = new LruCache2(128, true);
    public static final LruCache2 pcTimestamps = new LruCache2(128, true);
    public static final LruCache2 pendingAlerts = new LruCache2(256, false);

    public static synchronized void blockUrl(boolean isVpn, String pkgName, String url, BlockRule r) {
        long now = System.currentTimeMillis();
        Long lastLog = (Long) pcTimestamps.get(url);
        // A first-seen URL reads as 0, so the check below passes. A repeat 3000 ms later fails it
        // and the call does nothing; one 6000 ms later is handled again.
        if (lastLog == null) {
            lastLog = 0L;
        }

        // the same URL is handled at most once every 5 seconds
        if (Math.abs(now - lastLog) >= 5000L) {
            // History is written first, inside the class lock, so each handled block queues one
            // history insert.
            reportBlockedUrl(url, pkgName, r);
            Context context = AppGlobals.appContext;
            if (context != null) {
                UsageDataManager usageData = com.google.gson.internal.bind.RuntimeHelpers.usageData(context);
                usageData.setEventType(2);
                reporter.recordUsage(usageData, pkgName, 1);
            }

            // Stored only on a handled call, so skipped calls do not push the 5 s window forward.
            pcTimestamps.put(url, now);
            UrlFeedbackEvent event = new UrlFeedbackEvent(r, pkgName, url, false);
            // A later block of the same URL, from either method, replaces this event.
            pendingAlerts.put(url, event);
            // For a non-empty IM package, only the IM counters move, and only when no foreground
            // package is known or this package is in the foreground. Every other package goes to
            // countUrl instead.
            if (!TextUtils.isEmpty(pkgName) && IMAccessibility.isIM(pkgName)) {
                String foreground = FeatureFlags.currentPackage;
                if (TextUtils.isEmpty(foreground)
                    || ChildAccessibilityBase.isForeground(pkgName)
                    || foreground.equals(pkgName)) {
                    TrackerCounters.countIm(pkgName);
                    TrackerCounters.countImDetail(pkgName);
                }
            } else {
                TrackerCounters.countUrl(isVpn, 71 == r.score);
            }

            // Types 0 and 2 call countThreatUrl, and types 1 and 3 call countSafeUrl. Any other
            // type calls neither. This matches the WRS and PC cases of BlockPageUrlBuilder.
            boolean blockedByTmms =
                r.blockedType == 0 || r.blockedType == 2;

            if (blockedByTmms) {
                TmmsLogger2.warnMessage("url blocked by WRS: " + r.blockedType);
                TrackerCounters.countThreatUrl(isVpn);
            } else {
                boolean blockedByPc =
                    r.blockedType == 1 || r.blockedType == 3;

                if (blockedByPc) {
                    TmmsLogger2.warnMessage("url blocked by PC:" + r.blockedType);
                    TrackerCounters.countSafeUrl(isVpn);
                }
            }

            // Counts both sent and received for the package, whereas blockUrlIfEnabled counts only
            // sent.
            ImStatsCounter imdr = ImStatsCounter.INSTANCE;
            imdr.countSent(pkgName);
            imdr.countReceived(pkgName);
        }
    }

    /**
     * Does nothing unless WRS or PC is enabled. Its 5 s window uses wrsTimestamps, so it runs
     * independently of blockUrl's window for the same URL. It writes no history and no type-based
     * counters.
     */
    public static synchronized void blockUrlIfEnabled(BlockRule rule, String pkgName, String url, boolean isVpn) {
        if (ParentalControlPrefs.isWrsEnabled() || ParentalControlPrefs.isPcEnabled()) {

            long now = System.currentTimeMillis();
            Long lastLog = (Long) wrsTimestamps.get(url);
            long ts = (lastLog != null ? lastLog : 0);
            if (Math.abs(now - ts) < 5000L) {
                return;
            }

            // Here countUrl runs for every package, IM or not, unlike blockUrl.
            TrackerCounters.countUrl(isVpn, 71 == rule.score);
            Context context = AppGlobals.appContext;
            if (context != null) {
                UsageDataManager usageData = com.google.gson.internal.bind.RuntimeHelpers.usageData(context);
                usageData.setEventType(2);
                reporter.recordUsage(usageData, pkgName, 0);
            }
            wrsTimestamps.put(url, now);
            UrlFeedbackEvent event = new UrlFeedbackEvent(rule, pkgName, url, false);
            pendingAlerts.put(url, event);
            ImStatsCounter.INSTANCE.countSent(pkgName);
        }
    }

    /**
     * Builds a HistoryEntry from the rule's type, category and risk, with a fresh random UUID as
     * its id and the current time. It hands an InsertTask to the repository's runOnExecutor
     * instead of inserting directly.
     */
    public static void reportBlockedUrl(String blockedUrl, String pkgName, BlockRule wtpEntry) {
        // The protection service is looked up first, so the locator is initialised before the write.
        ServiceLocator.get();

        WhitelistStore ws = WhitelistStore.instance;

        com.google.gson.internal.bind.RuntimeHelpers.j(blockedUrl, "blockedUrl");
        com.google.gson.internal.bind.RuntimeHelpers.j(pkgName, "pkgName");
        com.google.gson.internal.bind.RuntimeHelpers.j(wtpEntry, "wtpEntry");

        // record the blocked URL in the history
        WtpRepository wr = WhitelistStore.repository;

        int blockedType = wtpEntry.blockedType;

        int category = wtpEntry.category;

        int risk = wtpEntry.risk;

        String entryId = UUID.randomUUID().toString();

        long time = (new Date()).getTime();

        HistoryEntry he = new HistoryEntry(blockedType, category, risk, 0, time, entryId, blockedUrl, pkgName);
        wr.runOnExecutor(new InsertTask(wr, he, 2));
    }
}

/*
 * Builds a short feature-usage report, run as a Runnable in one of two modes chosen at
 * construction. Mode 0 probes internet reachability and clears the shared NetworkState.enabled
 * flag when the probes fail. Any other mode gathers underscore-ended tags from settings,
 * permission checks, stored timestamps and the last seven days of scan and Wi-Fi history. It joins
 * them in a fixed order, strips one trailing underscore and writes the result as the
 * Features_Enable tracker property.
 */
package app.feature;

import android.content.Context;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.tracker.TrackerProperties;

import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;
import app.icon.PermissionUtils2;
import app.network.NetworkHelper;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import app.shield.NetworkUtils;
import app.stats.FeatureStatsStore;
import jd.usage.ScanUsageRecord;

import app.util.LogHelper;
import locator.ServiceLocator;
import fraudrepo.WtpRepositoryProvider;
import jd.usage.ScanUsageRepository;
import usagedata.UsageDataManager;
import wtp.ProtectionManagerImpl;
import text.StringUtils2;
import settings.ConfigHolder;
import wifi.WifiHistoryStore;

import java.util.ArrayList;

public final class FeatureReporter implements Runnable {
    /**
     * 0 selects the connectivity probe; any other value skips the switch and runs the feature
     * report.
     */
    public final int mode;
    /**
     * Used by the mode 0 reachability checks and by the final tracker call; the report's other
     * checks use AppGlobals.appContext instead.
     */
    public final Context context;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Marks the network state as disabled unless the probe and a public site are reachable
                ConfigHolder config = NetworkHelper.logger;
                boolean hasInet;
                // Behind a portal the probe is skipped and the flag is cleared directly; otherwise
                // the probe URL must answer and the network must not look like a captive portal.
                if (!NetworkUtils.isBehindPortal()) {
                    RuntimeHelpers.j(context, "context");
                    hasInet = NetworkUtils.checkInternetAccess(context, "https://connectivity-check.example")
                            && !NetworkUtils.isCaptivePortal(context);
                } else {
                    hasInet = false;
                }
                if (hasInet) {
                    RuntimeHelpers.j(context, "context");
                    boolean reachable = NetworkUtils.checkInternetAccess(context, "https://www.google.com");
                    // The second site is tried only when the first is unreachable, and reaching
                    // either returns with the flag unchanged. Nothing in this branch sets the flag
                    // back to true.
                    if (!reachable ? NetworkUtils.checkInternetAccess(context, "https://www.bing.com") : reachable) {
                        return;
                    }
                }

                NetworkState.enabled.set(false);
                return;
        }
        // Collects the tags of the features used recently and reports them to the tracker
        boolean variable = PermissionUtils2.isAccessibilityEnabled();
        String s1 = "";
        // Each tag ends in an underscore so tags can be joined with no separator. WG_ needs
        // accessibility on, overlay permission on Android 10 and later, and the WRS preference.
        // The buildFeatureTag result follows FR_.
        String s = LogHelper.concat(LogHelper.concat((variable && (!DeviceUtils.isAtLeastAndroid10() || PermissionUtils2.canDrawOverlays(AppGlobals.appContext)) && ParentalControlPrefs.isWrsEnabled() ? "WG_" : "") + (AppPrefs.isPreInstallSwitchOn() ? "PS_" : ""), NetworkUtils.isSymeNixEnabled(AppGlobals.appContext) ? "FR_" : ""), buildFeatureTag());
        String wifiTag;
        if (NetworkUtils.isWifiCheckerEnabled(AppGlobals.appContext)) {
            ((ProtectionManagerImpl) ServiceLocator.provider.getInstance()).getClass();
            Context context1 = AppGlobals.appContext;
            RuntimeHelpers.g(context1);
            WtpRepository repository = WtpRepositoryProvider.get(context1);
            repository.getClass();
            try {
                ((WtpDaoImpl) repository.dao).getAllCache();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                new ArrayList<>();
            }
            WifiHistoryStore store = NetworkHelper.getComponent();
            // The window starts seven days back: 86,400,000 ms per day × 7 = 604,800,000 ms. Every
            // timestamp check below uses the same window.
            long timeInMs = System.currentTimeMillis() - 86400000L * 7;
            // WF_ needs at least two Wi-Fi history entries inside the window; a single entry
            // yields no tag.
            if (store.getRecentWifiHistory(timeInMs).size() >= 2) {
                wifiTag = "WF_";
            } else {
                wifiTag = "";
            }
        } else {
            wifiTag = "";
        }

        String features = LogHelper.concat(s, wifiTag);
        // A timestamp that was never stored reads as 0, so the difference spans decades and ST_ is
        // left out.
        features = LogHelper.concat(features, System.currentTimeMillis() - FeatureStatsStore.store.getLong(FeatureStatsStore.lastOptimizeTimeKey, 0L) < 86400000L * 7 ? "ST_" : "");

        long currentTime = System.currentTimeMillis();
        UsageDataManager usage = RuntimeHelpers.scanUsageRecords(AppGlobals.appContext);
        usage.initRepository(UsageDataManager.KIND_SCAN);
        // Only a ScanUsageRepository can answer the range query; any other repository gives null,
        // which leads to an empty scan tag.
        ArrayList list = usage.repository instanceof ScanUsageRepository
                ? ((ScanUsageRepository) usage.repository).getScanUsageBetween(currentTime - 86400000L * 7, currentTime)
                : null;

        String scanTag;
        if (list != null && !list.isEmpty()) {
            int realtimeScan = 0;
            int manualScan = 0;
            // The continue keeps a realtime record from also being tested as manual. Only presence
            // matters, so two MANUALSCAN records count the same as one.
            for (final ScanUsageRecord item : (ArrayList<ScanUsageRecord>) list) {
                if (RuntimeHelpers.b(item.type, "REALTIMESCAN")) {
                    realtimeScan = 1;
                    continue;
                }

                if (RuntimeHelpers.b(item.type, "MANUALSCAN")) {
                    manualScan = 1;
                }
            }

            String realtimeScanStr = "";
            // MS_ is always placed before RS_, whatever order the records came in, so a week with
            // both kinds of scan gives MS_RS_.
            if (manualScan != 0) {
                realtimeScanStr = "MS_";
            }

            if (realtimeScan != 0) {
                realtimeScanStr += "RS_";
            }

            scanTag = realtimeScanStr;

        } else {
            scanTag = "";
        }

        features = LogHelper.concat(features, scanTag);

        long curTime = System.currentTimeMillis();
        MMKV kv = FeatureStatsStore.store;
        String socialTag = curTime - kv.getLong(FeatureStatsStore.facebookPrivacyScanTimeKey, 0L) < 86400000L * 7 ? "FB_" : "";
        boolean twitter = curTime - kv.getLong(FeatureStatsStore.twitterPrivacyScanTimeKey, 0L) < 86400000L * 7;
        // When both social scans fall in the window the result is FB_TW_. s1 is empty, so a stale
        // shortcut time adds nothing.
        features = LogHelper.concat(LogHelper.concat(features, twitter ? socialTag.concat("TW_") : socialTag),
                System.currentTimeMillis() - kv.getLong(FeatureStatsStore.callblockShortcutUseTimeKey, 0L) < 86400000L * 7 ? "SCD_" : s1);

        String value = features;
        // Strips one trailing underscore, so WG_FR_ST_ is reported as WG_FR_ST. With no tags the
        // value is empty and is reported as is.
        if (StringUtils2.endsWith(features, "_", false)) {
            value = StringUtils2.removeSuffix("_", features);
        }

        TrackerProperties.setTrackerProperty(context, "Features_Enable", value);
    }

    /**
     * The tag of this build's own feature set, appended after FR_. This build (NTTW, Japan) adds
     * none.
     */
    private static String buildFeatureTag() {
        return "";
    }

    public FeatureReporter(final Context context, int mode) {
        super();
        this.mode = mode;
        this.context = context;
    }
}

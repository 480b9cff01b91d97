/*
 * Names one MMKV store and the keys under which the times that various features were last used are
 * kept.
 */
package app.stats;

import com.tencent.mmkv.MMKV;

public abstract class FeatureStatsStore {
    /**
     * Opened once, when the class is first loaded, under the id feature_statistics, and shared by
     * every caller.
     */
    public static final MMKV store = MMKV.mmkvWithID("feature_statistics");

    static {
        com.google.gson.internal.bind.RuntimeHelpers.g(store);
    }

    public static final String lastPgmCheckTimeKey = "last_pgm_check_time";
    public static final String lastOptimizeTimeKey = "last_optimize_time";
    public static final String facebookPrivacyScanTimeKey = "facebook_privacy_scan_time";
    public static final String twitterPrivacyScanTimeKey = "twitter_privacy_scan_time";
    public static final String callblockShortcutUseTimeKey = "callblock_shortcut_use_time";
}

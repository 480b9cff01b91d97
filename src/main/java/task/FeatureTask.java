package task;

import com.tencent.mmkv.MMKV;

import app.core2.TmmsLogger2;

/**
 * Switches the lost device protection's feature on or off: the state is stored with the time of
 * the change.
 */
public final class FeatureTask {
    private static final MMKV store = MMKV.x("ldp_feature");

    public final boolean enabled;

    public FeatureTask(boolean enabled) {
        this.enabled = enabled;
    }

    public void execute() {
        store.r("feature_enabled", enabled);
        store.p(System.currentTimeMillis(), "feature_changed_time");
        TmmsLogger2.debugTagged("TMMSLDP", "feature enabled: " + enabled);
    }

    public static boolean isEnabled() {
        return store.d("feature_enabled", false);
    }
}

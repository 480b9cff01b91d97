package app.wifi2;

import com.tencent.mmkv.MMKV;

public abstract class FeatureGate {
    /**
     * The MITM check stays off until set. The getter and setter must use the same key.
     */
    public static final MMKV store = MMKV.x("mmkv_wifi");

    public static boolean isMitmCheckEnabled() {
        return store.d("wifi_check_mitm", false);
    }

    public static void setMitmCheckEnabled(boolean enabled) {
        store.r("wifi_check_mitm", enabled);
    }

    /** The same flag as {@link #isMitmCheckEnabled()}: set when a step of the Wi-Fi check found an attack. */
    public static boolean isEnabled() {
        return isMitmCheckEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setMitmCheckEnabled(enabled);
    }

    /** Cleared (false) when a new Wi-Fi check starts. */
    public static void setActive(boolean active) {
        setMitmCheckEnabled(active);
    }

    public static boolean isMitmDetected() {
        return isMitmCheckEnabled();
    }
}

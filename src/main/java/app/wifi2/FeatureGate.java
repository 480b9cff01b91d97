package app.wifi2;

import com.tencent.mmkv.MMKV;

public abstract class FeatureGate {
    /**
     * The MITM check stays off until set. The getter and setter must use the same key.
     */
    public static final MMKV store = MMKV.x("mmkv_wifi");
    /** The same store, under the name the scan result screen reads it by. */
    public static final MMKV settings = store;
    public static final MMKV instance = store;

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

    /** One line about the Wi-Fi check's findings, for the log. */
    public static String describe() {
        return "mitm=" + isMitmCheckEnabled()
                + ", encrypt=" + store.getBoolean("wifi_check_encrypt", true)
                + ", weakPassword=" + store.getBoolean("wifi_weak_password", false)
                + ", mdm=" + store.getBoolean("wifi_check_mdm", false);
    }
}

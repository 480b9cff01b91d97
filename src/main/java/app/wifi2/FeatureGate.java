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
}

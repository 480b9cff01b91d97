package app.dorlenor.ui;

import com.tencent.mmkv.MMKV;

public abstract class PreferenceStore {
    public static final MMKV dorleNorStorage;
    static {
        // Opened once, at class load, under the ID "web_guard_mmkv". Every caller shares this
        // instance.
        MMKV kv = MMKV.mmkvWithID("web_guard_mmkv");
        com.google.gson.internal.bind.RuntimeHelpers.g(kv);
        dorleNorStorage = kv;
    }

    /** The same store, under the names the accessibility receiver and the alarm callback read it by. */
    public static final MMKV dorleNorPreferences = dorleNorStorage;
    public static final MMKV mmkv = dorleNorStorage;
}

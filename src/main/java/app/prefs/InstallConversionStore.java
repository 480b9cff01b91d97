/*
 * Reads the install-conversion source from its own MMKV store, null when unset.
 * AppPrefs.getUtmSource differs in store, key and default.
 */
package app.prefs;

import com.tencent.mmkv.MMKV;

import com.google.gson.internal.bind.RuntimeHelpers;

public abstract class InstallConversionStore {
    public static final MMKV installConversionKv;

    static {
        MMKV x = MMKV.x("install_conversion_kv");
        RuntimeHelpers.g(x);
        installConversionKv = x;
    }

    public static final String getUtmSource() {
        return installConversionKv.getString("__utm_source", null);
    }

}

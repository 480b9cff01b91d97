/*
 * Opens the MMKV store with ID first_time_install_kv once, when the class loads, and shares it
 * through store.
 */
package app.icon;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;

public abstract class FirstTimeInstallStore {
    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.mmkvWithID("first_time_install_kv");
        RuntimeHelpers.g(mmkv);
        store = mmkv;
    }
}

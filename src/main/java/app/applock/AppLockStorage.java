/*
 * Holds one MMKV store for the app lock, made once when the class loads.
 */
package app.applock;

import com.tencent.mmkv.MMKV;

public abstract class AppLockStorage {

    public static final MMKV store;

    static {
        MMKV mmkv = MMKV.x("mmkv_app_lock_view");
        com.google.gson.internal.bind.RuntimeHelpers.g(mmkv);
        store = mmkv;
    }
}

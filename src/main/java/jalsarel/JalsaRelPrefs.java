/*
 * Gives process-wide access to the MMKV store named "smart_wifi" through a single lazily built
 * instance, and reads boolean values from it.
 */
package jalsarel;

import android.content.Context;

import androidx.appcompat.view.menu.NamedMmkvStore;

public final class JalsaRelPrefs extends NamedMmkvStore {
    public static JalsaRelPrefs instance;

    /** The MMKV instance of this store (the inherited mmkvStore), under the names callers use. */
    public final Object store;
    public final Object mmkv;

    public JalsaRelPrefs(Context context) {
        super(context, "smart_wifi");
        this.store = this.mmkvStore;
        this.mmkv = this.mmkvStore;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context from the
     * first call is the one used, and contexts passed later are ignored.
     */
    public static synchronized JalsaRelPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new JalsaRelPrefs(context);
        }
        return instance;
    }

    /**
     * Delegates to the inherited decodeBool and passes the caller's default through unchanged.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.decodeBool(key, defaultValue);
    }
}

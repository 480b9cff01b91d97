/*
 * Static access to the MMKV store taken from AppPrefs.sharedPrefs when the class loads. The getter
 * and putBoolean pass straight through to it, and isDevMode reads the dev_mode key with false as
 * the default.
 */
package app.settings;

import com.tencent.mmkv.MMKV;

import app.prefs.AppPrefs;

public abstract class MmkvPrefs {
    public static final MMKV store;

    static {
        // This static block comes first in the text, so the alias fields declared below copy a
        // value that is already set; moving them above it would leave them null.
        store = AppPrefs.sharedPrefs;
    }

    /** The same store, under the names other callers use. */
    public static final MMKV mmkv = store;
    public static final MMKV prefs = store;
    public static final MMKV kv = store;

    public static boolean getBoolean(final String s, final boolean b) {
        return store.getBoolean(s, b);
    }

    public static boolean isDevMode() {
        return store.getBoolean("dev_mode", false);
    }

    public static void putBoolean(final String s, final boolean b) {
        store.putBoolean(s, b);
    }
}

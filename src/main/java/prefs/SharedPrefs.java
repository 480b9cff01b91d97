package prefs;

import com.tencent.mmkv.MMKV;

import app.prefs.AppPrefs;

/** The app's shared preference store ("share_preference"), under the names its callers use. */
public final class SharedPrefs {
    public static final MMKV INSTANCE = AppPrefs.sharedPrefs;
    public static final MMKV prefs = INSTANCE;

    private SharedPrefs() {
    }
}

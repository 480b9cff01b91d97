package app.storage;

import com.tencent.mmkv.MMKV;

/** The app's main key-value store ("share_preference"), the one AppPrefs reads. */
public final class MMKVPrefs {
	public static final MMKV prefs = MMKV.mmkvWithID("share_preference");

	private MMKVPrefs() {
	}
}

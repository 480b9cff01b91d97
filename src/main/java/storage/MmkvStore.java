package storage;

import com.tencent.mmkv.MMKV;

/**
 * Shared MMKV stores: mmkv is the scan settings store ("scan_kv_settings", where the scan's debug
 * switches are kept), getDefault() the app's main store ("share_preference", where the install
 * referrer is kept).
 */
public final class MmkvStore {
	public static final MMKV mmkv = MMKV.mmkvWithID("scan_kv_settings");

	private MmkvStore() {
	}

	public static MMKV getDefault() {
		return MMKV.mmkvWithID("share_preference");
	}
}

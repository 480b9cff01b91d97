package scan;

import com.tencent.mmkv.MMKV;

/**
 * The scan counters (latest scanned count and the inexact count kept for restore), in the same
 * store as the other scan statistics (app.scan3.ScanStats, "scan_kv_data").
 */
public final class ScanCountStore {

	public static final MMKV mmkv = MMKV.x("scan_kv_data");

	private ScanCountStore() {
	}
}

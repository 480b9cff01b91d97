package prefs;

import com.tencent.mmkv.MMKV;

/**
 * The app's main settings file ("share_preference" before 8.0.0, migrated into this store on
 * upgrade), shared by most features.
 */
public final class SharedFileControl {

	public static final String STORE_ID = "share_preference";

	public static final MMKV sharedPrefs = MMKV.x(STORE_ID);

	private SharedFileControl() {
	}

	/** Records that an upgrade has been seen, with its time, so that it is tracked once. */
	public static void markUpgradeTracked() {
		sharedPrefs.putBoolean("track_upgrade", true);
		sharedPrefs.putLong("track_upgrade_time", System.currentTimeMillis());
	}
}

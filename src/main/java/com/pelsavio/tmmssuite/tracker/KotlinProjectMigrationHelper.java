package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.android.base.log.Logger;
import com.tencent.mmkv.MMKV;

import java.util.Map;

/**
 * Moves settings from the SharedPreferences files of versions before 8.0.0 into their MMKV
 * stores on upgrade. A file is imported once: its entries are copied, then the file is cleared,
 * so running the migration again finds nothing to move.
 */
public final class KotlinProjectMigrationHelper {

	public static final String TAG = "SharedFileMigrateUtils";

	private static volatile boolean initialized = false;

	private KotlinProjectMigrationHelper() {
	}

	/** Marks the helper ready; later migrations log what they move. */
	public static void initialize() {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Copies every entry of the SharedPreferences file prefsName into store and clears the file.
	 * Returns how many entries moved (0 when the file is empty or missing).
	 */
	public static int onVersionUpgradeMigrateBase(Context context, String prefsName, MMKV store) {
		if (context == null || store == null || prefsName == null) {
			return 0;
		}
		SharedPreferences old = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Map<String, ?> all = old.getAll();
		if (all == null || all.isEmpty()) {
			return 0;
		}
		int count = store.importFromSharedPreferences(old);
		old.edit().clear().apply();
		Logger.log(TAG, "migrated " + count + " values from " + prefsName);
		return count;
	}
}

/*
 * Records when each app other than this one last produced an accessibility event and periodically
 * saves those times to the app_freq table. Loading the class registers one instance in
 * FeatureFlags.listeners, which then receives events through onEvent. Times collect in a static
 * concurrent map keyed by package name; at most once per 30 seconds a copy is written on a new
 * thread by writeLastUsedTimes.
 */
package app.runner;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;


import jalnobex.A11yEventInfo;
import jalnobex.AppLockEventListener;
import jalnobex.FeatureFlags;

import app.core2.AppGlobals;
import app.core2.AppUtils2;

public final class AppFreqMonitor implements AppLockEventListener {
	public static long lastWriteTime;
	/**
	 * Never cleared, so each write stores every package seen since the class loaded.
	 */
	public static final ConcurrentHashMap lastUsedTimes;

	public static final String ownPackageName;

	static {
		AppFreqMonitor appFreqMonitor = new AppFreqMonitor();
		lastUsedTimes = new ConcurrentHashMap();
		FeatureFlags.listeners.put("AppFreqMonitor", appFreqMonitor);
		Context context = AppGlobals.appContext;
		ownPackageName = AppUtils2.getPackageName(context);
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void onEvent(A11yEventInfo a11yEventInfo) {
		String str = a11yEventInfo.packageName;
		// Events from this app or with no package name are ignored.
		if (str != null && str.length() != 0 && !str.equals(ownPackageName)) {
			// One timestamp serves as the stored time and for the 30-second check; lastWriteTime
			// starts at 0, so the first event writes, and e.g. after a write at 100000 an event at
			// 120000 only updates the map while one at 131000 writes again.
			Long objectValueOf = Long.valueOf(System.currentTimeMillis());
			try {
				ConcurrentHashMap concurrentHashMap = lastUsedTimes;
				concurrentHashMap.put(str, objectValueOf);
				// Flush the collected times to the database at most once every 30 seconds
				if (objectValueOf.longValue() - lastWriteTime >= 30000) {
					AppFreqDbHelper appFreqDbHelper = AppFreqDbHelper.instance;
					AppFreqDbHelper appFreqDbHelper2;
					synchronized (AppFreqDbHelper.class) {
						if (AppFreqDbHelper.instance == null) {
							AppFreqDbHelper.instance = new AppFreqDbHelper(AppGlobals.appContext);
						}
						appFreqDbHelper2 = AppFreqDbHelper.instance;
					}

					final AppFreqDbHelper helper = appFreqDbHelper2;
					// The copy gives the writer thread a fixed set of entries while later events
					// keep changing the live map.
					final java.util.HashMap snapshot = new java.util.HashMap(concurrentHashMap);
					new Thread(new Runnable() {
						@Override
						public void run() {
							writeLastUsedTimes(helper, snapshot);
						}
					}).start();
					// Updated right after the thread starts, not when the write finishes, so a
					// failed write waits for the next window.
					lastWriteTime = objectValueOf;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores each package's last foreground time in app_freq (one row per package, replaced on
	 * every write) in one transaction; the app manager reads it as the "last used" time.
	 */
	static void writeLastUsedTimes(AppFreqDbHelper helper, java.util.Map times) {
		android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object o : times.entrySet()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) o;
				android.content.ContentValues values = new android.content.ContentValues();
				values.put("pkg_name", (String) entry.getKey());
				values.put("last_used_time", (Long) entry.getValue());
				db.insertWithOnConflict("app_freq", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Reached only if every insert succeeds; otherwise endTransaction rolls the whole
			// batch back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}

/*
 * Reads and writes the scan_history table through one ScanHistoryDaoImpl built on a Room database.
 * The two loaders run a pooled RoomSQLiteQuery, map each row to a ScanRecord in column order, and
 * always close the cursor and release the query. addHistory inserts through the DAO's
 * transactional insert, while findLatestByFilePath, deleteAll and delete run SQL directly on the
 * open helper. Every method checks first that no suspending Room transaction is active, and each
 * blocks the calling thread until its work finishes.
 */
package app.scanhistory;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import debugmenu.CompanionTag;
import app.core2.TmmsLogger2;
import dbutil.CursorColumns;
import app.scan.entry.ScanRecord;

import com.bumptech.glide.PlatformHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.ArrayList;
import java.util.UUID;

public final class ScanHistoryRepository {
	public static ScanHistoryRepository instance;
	public final ScanHistoryDaoImpl dao;

	public static final Object lock = new Object();
	public static final CompanionTag Companion = new CompanionTag(12, 0);

	public ScanHistoryRepository(ScanHistoryDaoImpl dao) {
		this.dao = dao;
	}

	/**
	 * Returns every row with ScanTime strictly greater than minimumTime, ordered by PackageName
	 * descending; a row stamped exactly at minimumTime is left out.
	 */
	public final ArrayList loadHistorySince( long minimumTime) {
		ScanHistoryDaoImpl dao = this.dao;
		// Only dereferences dao, so a null dao fails here before any query is acquired.
		dao.getClass();
		// The second argument is the number of placeholders; the pooled query must be given back
		// through release, which the finally block does even when mapping throws.
		RoomSQLiteQuery sqLiteQuery  = RoomSQLiteQuery.acquire("SELECT * from scan_history where ScanTime > ? ORDER BY PackageName DESC", 1);
		sqLiteQuery.bindLong(1, minimumTime);

		RoomDatabase wrapped = (RoomDatabase)dao.database;
		wrapped.assertNotSuspendingTransaction();
		Cursor cursor = PlatformHelpers.query(wrapped, sqLiteQuery, false);

		ArrayList historyList;
		try {
			// Columns are looked up by name, so the mapping does not depend on the order in which
			// SELECT * returns them.
			int idColumnIndex = CursorColumns.columnIndex(cursor, "_id");
			int packageNameColumnIndex = CursorColumns.columnIndex(cursor, "PackageName");
			int appNameColumnIndex = CursorColumns.columnIndex(cursor, "AppName");
			int filePathColumnIndex = CursorColumns.columnIndex(cursor, "FileLocate");
			int scanTimeColumnIndex = CursorColumns.columnIndex(cursor, "ScanTime");
			int appTypeColumnIndex = CursorColumns.columnIndex(cursor, "AppType");
			int scanTypeColumnIndex = CursorColumns.columnIndex(cursor, "ScanType");
			int privacyLeakColumnIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
			int privacyRiskLevelColumnIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
			int virusNameColumnIndex = CursorColumns.columnIndex(cursor, "VirusName");
			int newPrivacyLeakColumnIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
			int newPrivacyRiskLevelColumnIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
			int purgedFlagColumnIndex = CursorColumns.columnIndex(cursor, "Purged");
			int behaviorLeakColumnIndex = CursorColumns.columnIndex(cursor, "BehaviorLeak");

			// getCount sizes the list to hold exactly one ScanRecord per matched row.
			ArrayList<ScanRecord> historyListTmp = new ArrayList<ScanRecord>(cursor.getCount());
			while (cursor.moveToNext()) {
				String uuid;
				// Text columns go through isNull so that a NULL stays null; the numeric columns
				// are read directly.
				if (cursor.isNull(idColumnIndex)) {
					uuid = null;
				} else {
					uuid = cursor.getString(idColumnIndex);
				}

				String packageNameTmp;
				if (cursor.isNull(packageNameColumnIndex)) {
					packageNameTmp = null;
				} else {
					packageNameTmp = cursor.getString(packageNameColumnIndex);
				}

				String appNameTmp;
				if (cursor.isNull(appNameColumnIndex)) {
					appNameTmp = null;
				} else {
					appNameTmp = cursor.getString(appNameColumnIndex);
				}

				String filePathTmp;
				if (cursor.isNull(filePathColumnIndex)) {
					filePathTmp = null;
				} else {
					filePathTmp = cursor.getString(filePathColumnIndex);
				}

				long scanTimeTmp = cursor.getLong(scanTimeColumnIndex);
				int appTypeTmp = cursor.getInt(appTypeColumnIndex);
				int scanTypeTmp = cursor.getInt(scanTypeColumnIndex);

				String privacyLeakTmp;
				if (cursor.isNull(privacyLeakColumnIndex)) {
					privacyLeakTmp = null;
				} else {
					privacyLeakTmp = cursor.getString(privacyLeakColumnIndex);
				}

				int privacyRiskLevelTmp = cursor.getInt(privacyRiskLevelColumnIndex);

				String virusNameTmp;
				if (cursor.isNull(virusNameColumnIndex)) {
					virusNameTmp = null;
				} else {
					virusNameTmp = cursor.getString(virusNameColumnIndex);
				}

				String newPrivacyLeak;
				if (cursor.isNull(newPrivacyLeakColumnIndex)) {
					newPrivacyLeak = null;
				} else {
					newPrivacyLeak = cursor.getString(newPrivacyLeakColumnIndex);
				}

				int newPrivacyRiskLevelTmp = cursor.getInt(newPrivacyRiskLevelColumnIndex);
				int purgedFlag = cursor.getInt(purgedFlagColumnIndex);

				String behaviorLeak;
				if (cursor.isNull(behaviorLeakColumnIndex)) {
					behaviorLeak = null;
				} else {
					behaviorLeak = cursor.getString(behaviorLeakColumnIndex);
				}

				ScanRecord history = new ScanRecord(
						uuid, packageNameTmp, appNameTmp, filePathTmp,
						scanTimeTmp, appTypeTmp, scanTypeTmp, privacyLeakTmp,
						privacyRiskLevelTmp, virusNameTmp, newPrivacyLeak,
						newPrivacyRiskLevelTmp, purgedFlag, behaviorLeak
				);

				historyListTmp.add(history);
			}
			historyList = historyListTmp;
		} finally {
			cursor.close();
			sqLiteQuery.release();
		}

		// An empty result gives an empty list, never null.
		return historyList;
	}

	/**
	 * Keeps rows newer than minimumTime that either carry a virus name or reach riskLevel. For
	 * example, with riskLevel 2 a row with VirusName 'X' and level 0 is kept, but a row with an
	 * empty or NULL VirusName and level 1 is dropped, because NULL <> '' is not true in SQL.
	 */
	public final ArrayList loadRiskHistorySince(int riskLevel, long minimumTime) {
		ScanHistoryDaoImpl dao = this.dao;
		dao.getClass();
		RoomSQLiteQuery sqLiteQuery  = RoomSQLiteQuery.acquire("SELECT * from scan_history where (VirusName <> '' or MarsPrivacyRiskLevel >= ?) and ScanTime > ? ORDER BY PackageName DESC", 2);
		// Index 1 is the risk threshold and index 2 the time, matching the order of the
		// placeholders in the SQL.
		sqLiteQuery.bindLong(1, riskLevel);
		sqLiteQuery.bindLong(2, minimumTime);

		RoomDatabase wrapped = (RoomDatabase)dao.database;
		wrapped.assertNotSuspendingTransaction();
		Cursor cursor = PlatformHelpers.query(wrapped, sqLiteQuery, false);

		ArrayList historyList;
		try {
			// Rows are mapped exactly as in loadHistorySince.
			int idColumnIndex = CursorColumns.columnIndex(cursor, "_id");
			int packageNameColumnIndex = CursorColumns.columnIndex(cursor, "PackageName");
			int appNameColumnIndex = CursorColumns.columnIndex(cursor, "AppName");
			int filePathColumnIndex = CursorColumns.columnIndex(cursor, "FileLocate");
			int scanTimeColumnIndex = CursorColumns.columnIndex(cursor, "ScanTime");
			int appTypeColumnIndex = CursorColumns.columnIndex(cursor, "AppType");
			int scanTypeColumnIndex = CursorColumns.columnIndex(cursor, "ScanType");
			int privacyLeakColumnIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
			int privacyRiskLevelColumnIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
			int virusNameColumnIndex = CursorColumns.columnIndex(cursor, "VirusName");
			int newPrivacyLeakColumnIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
			int newPrivacyRiskLevelColumnIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
			int purgedFlagColumnIndex = CursorColumns.columnIndex(cursor, "Purged");
			int behaviorLeakColumnIndex = CursorColumns.columnIndex(cursor, "BehaviorLeak");

			ArrayList<ScanRecord> historyListTmp = new ArrayList<ScanRecord>(cursor.getCount());
			while (cursor.moveToNext()) {
				String uuid;
				if (cursor.isNull(idColumnIndex)) {
					uuid = null;
				} else {
					uuid = cursor.getString(idColumnIndex);
				}

				String packageNameTmp;
				if (cursor.isNull(packageNameColumnIndex)) {
					packageNameTmp = null;
				} else {
					packageNameTmp = cursor.getString(packageNameColumnIndex);
				}

				String appNameTmp;
				if (cursor.isNull(appNameColumnIndex)) {
					appNameTmp = null;
				} else {
					appNameTmp = cursor.getString(appNameColumnIndex);
				}

				String filePathTmp;
				if (cursor.isNull(filePathColumnIndex)) {
					filePathTmp = null;
				} else {
					filePathTmp = cursor.getString(filePathColumnIndex);
				}

				long scanTimeTmp = cursor.getLong(scanTimeColumnIndex);
				int appTypeTmp = cursor.getInt(appTypeColumnIndex);
				int scanTypeTmp = cursor.getInt(scanTypeColumnIndex);

				String privacyLeakTmp;
				if (cursor.isNull(privacyLeakColumnIndex)) {
					privacyLeakTmp = null;
				} else {
					privacyLeakTmp = cursor.getString(privacyLeakColumnIndex);
				}

				int privacyRiskLevelTmp = cursor.getInt(privacyRiskLevelColumnIndex);

				String virusNameTmp;
				if (cursor.isNull(virusNameColumnIndex)) {
					virusNameTmp = null;
				} else {
					virusNameTmp = cursor.getString(virusNameColumnIndex);
				}

				String newPrivacyLeak;
				if (cursor.isNull(newPrivacyLeakColumnIndex)) {
					newPrivacyLeak = null;
				} else {
					newPrivacyLeak = cursor.getString(newPrivacyLeakColumnIndex);
				}

				int newPrivacyRiskLevelTmp = cursor.getInt(newPrivacyRiskLevelColumnIndex);
				int purgedFlag = cursor.getInt(purgedFlagColumnIndex);

				String behaviorLeak;
				if (cursor.isNull(behaviorLeakColumnIndex)) {
					behaviorLeak = null;
				} else {
					behaviorLeak = cursor.getString(behaviorLeakColumnIndex);
				}

				ScanRecord history = new ScanRecord(
						uuid, packageNameTmp, appNameTmp, filePathTmp,
						scanTimeTmp, appTypeTmp, scanTypeTmp, privacyLeakTmp,
						privacyRiskLevelTmp, virusNameTmp, newPrivacyLeak,
						newPrivacyRiskLevelTmp, purgedFlag, behaviorLeak
				);

				historyListTmp.add(history);
			}
			historyList = historyListTmp;
		} finally {
			cursor.close();
			sqLiteQuery.release();
		}

		return historyList;
	}

	/**
	 * Builds a record with a fresh random UUID as _id and Purged set to 0, then inserts it
	 * synchronously. The arguments go to ScanRecord in the loaders' column order, so Vir fills the
	 * MarsLeak slot, category fills MarsPrivacyRiskLevel, result fills VirusName, privacyLeak
	 * fills MarsNewAddLeak and maxRisk fills MarsNewAddPrivacyLevel.
	 */
	public final String addHistory(
			int appType, int scanType, int category, int maxRisk, long timeStamp,
			String packageName, String appName, String path, String Vir, String result,
			String privacyLeak, String behaviorLeak
	) {
		String uuid = UUID.randomUUID().toString();
		RuntimeHelpers.i(uuid, "randomUUID().toString()");
		ScanRecord history = new ScanRecord(
				uuid, packageName, appName, path,
				timeStamp, appType, scanType, Vir,
				category, result, privacyLeak, maxRisk, 0, behaviorLeak
		);

		dao.insertHistory(history);

		String logText = "insert history Log:" + uuid;
		TmmsLogger2.infoTagged("ScanHistoryRepository", logText);

		// The returned id is the _id key that delete and the purge-by-id statement match on.
		return uuid;
	}

	/** The Room database that holds the scan_history table. */
	public final RoomDatabase getRoomDatabase() {
		return (RoomDatabase) this.dao.database;
	}

	/**
	 * The newest result recorded for a file: its virus name and privacy risk level (scan_history
	 * columns VirusName and MarsPrivacyRiskLevel), or null when the file has no row.
	 */
	public final String[] findLatestByFilePath(String filePath) {
		RoomDatabase database = getRoomDatabase();
		database.assertNotSuspendingTransaction();
		Cursor cursor = database.getOpenHelper().getReadableDatabase().query(
				"SELECT VirusName, MarsPrivacyRiskLevel FROM scan_history WHERE FileLocate = ? ORDER BY ScanTime DESC LIMIT 1",
				new Object[]{filePath});
		try {
			// moveToFirst returns false on an empty result, and the finally block still closes the
			// cursor.
			if (!cursor.moveToFirst()) {
				return null;
			}
			// For example, a newest row with a NULL VirusName and level 3 yields {null, "3"}.
			return new String[]{cursor.isNull(0) ? null : cursor.getString(0), String.valueOf(cursor.getInt(1))};
		} finally {
			cursor.close();
		}
	}

	/** Removes every scan history row. */
	public final void deleteAll() {
		RoomDatabase database = (RoomDatabase) this.dao.database;
		database.assertNotSuspendingTransaction();
		// Runs outside any explicit transaction and without the shared statements, and removes the
		// rows outright, where the purge statements only set Purged.
		database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM scan_history");
	}

	/** Removes the scan history row with this id. */
	public final void delete(String id) {
		RoomDatabase database = (RoomDatabase) this.dao.database;
		database.assertNotSuspendingTransaction();
		// The id is passed as a bind argument, so its text is matched literally and never parsed
		// as SQL.
		database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM scan_history WHERE _id = ?", new Object[]{id});
	}

	public final void deleteHistory(String id) {
		// Has the same effect as delete.
		delete(id);
	}
}

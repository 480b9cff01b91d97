/*
 * Opens the SQLite file app_man.dat at schema version 1 holding app_freq, one row per package name
 * with its last used time in milliseconds, and logs transaction begin, commit and rollback.
 */
package app.runner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;

import app.core2.LogUtil;

public final class AppFreqDbHelper extends SQLiteOpenHelper implements SQLiteTransactionListener {
	/**
	 * Shared helper, created lazily by callers inside a block synchronized on this class.
	 */
	public static AppFreqDbHelper instance;

	public AppFreqDbHelper(Context context) {
		super(context, "app_man.dat", null, 1);
	}

	@Override
	public final void onBegin() {
		LogUtil.infoMessage("AppFreq-Transaction-Begin");
	}

	@Override
	public final void onCommit() {
		LogUtil.infoMessage("AppFreq-Transaction-Commit");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS app_freq( pkg_name TEXT NOT NULL,last_used_time INTEGER NOT NULL, primary key (pkg_name) );");
	}

	@Override
	public final void onRollback() {
		LogUtil.infoMessage("AppFreq-Transaction-Rollback");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
		// Upgrading drops the table, so all stored times are lost and the table starts empty.
		sQLiteDatabase.execSQL("DROP TABLE IF EXISTS app_freq");
		sQLiteDatabase.execSQL(
				"CREATE TABLE IF NOT EXISTS app_freq( pkg_name TEXT NOT NULL,last_used_time INTEGER NOT NULL, primary key (pkg_name) );");
	}
}

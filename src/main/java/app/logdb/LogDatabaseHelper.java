/*
 * Opens the SQLite database logCollector.db at schema version 1 and keeps one table, log_history,
 * with an integer _id key, a Token text column and a logTime text column. Creation only adds the
 * table. Upgrade and downgrade run the same steps inside one transaction: make sure the table
 * exists, run migrateLogHistory, then drop and recreate log_history. migrateLogHistory is public
 * and static, so any open database handle can be passed to it.
 */
package app.logdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core2.AppLogger;

public final class LogDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = app.coroutine.AppScope.logTag(LogDatabaseHelper.class);

    public LogDatabaseHelper(Context context) {
        // Version 1 is passed here, and SQLiteOpenHelper compares it with the version stored in
        // the file to choose whether onCreate, onUpgrade or onDowngrade runs.
        super(context, "logCollector.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        AppLogger.debugTagged(TAG, "Create database");
        // A null handle only logs. IF NOT EXISTS keeps a repeated call from failing.
        if (db != null) {
            AppLogger.debugTagged(TAG, "Create database Log history");
            db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.debugTagged(TAG, "Upgrade database, oldVer:" + oldVersion + "  newVer:" + newVersion);
        if (db != null) {
            // If any statement throws, setTransactionSuccessful is skipped and endTransaction
            // rolls everything back, so log_history keeps its earlier state.
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                migrateLogHistory(db);
                // After migrateLogHistory the table is already gone, and the create that follows
                // leaves an empty log_history with the current columns.
                db.execSQL("DROP TABLE IF EXISTS log_history");
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.debugTagged(TAG, "Downgrade database, oldVer:" + oldVersion + "  newVer:" + newVersion);
        if (db != null) {
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                migrateLogHistory(db);
                db.execSQL("DROP TABLE IF EXISTS log_history");
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public static void migrateLogHistory(SQLiteDatabase db) {
        String tag = TAG;
        AppLogger.debugTagged(tag, "start migrate log history database");
        db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
        // Reads every row and column of log_history. Each row is copied field by field into
        // log_history_temp, keeping its original _id.
        Cursor cursor = db.query("log_history", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("_id", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            values.put("Token", cursor.getString(cursor.getColumnIndex("Token")));
            values.put("logTime", cursor.getString(cursor.getColumnIndex("logTime")));
            db.insert("log_history_temp", null, values);
            AppLogger.debugTagged(tag, "old record:" + values.getAsInteger("_id"));
        }
        // Closing the cursor before the drop releases the read on log_history.
        cursor.close();
        db.execSQL("DROP TABLE IF EXISTS log_history");
    }
}

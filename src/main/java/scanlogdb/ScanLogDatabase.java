package scanlogdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

/**
 * The scan log store: one row per detection the scanners report (for example the pre-install
 * scan), kept in the "scan_log.db" database for the scan history screens.
 */
public final class ScanLogDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "scan_log.db";
    public static final String TABLE = "scan_log";
    public static volatile ScanLogDatabase instance;

    public ScanLogDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static ScanLogDatabase getInstance() {
        if (instance == null) {
            synchronized (ScanLogDatabase.class) {
                if (instance == null) {
                    instance = new ScanLogDatabase(AppGlobals.appContext);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "scan_type INTEGER, log_type INTEGER, risk_level INTEGER, score INTEGER, time INTEGER, "
                + "app_name TEXT, source TEXT, pkg_name TEXT, category TEXT, virus_name TEXT, detail TEXT, "
                + "extra_info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Adds one log row; returns its row id, or -1 when the write failed. */
    public synchronized long insertLog(int scanType, int logType, int riskLevel, int score, long time, String appName,
            String source, String pkgName, String category, String virusName, String detail, String extraInfo) {
        ContentValues values = new ContentValues();
        values.put("scan_type", scanType);
        values.put("log_type", logType);
        values.put("risk_level", riskLevel);
        values.put("score", score);
        values.put("time", time);
        values.put("app_name", appName);
        values.put("source", source);
        values.put("pkg_name", pkgName);
        values.put("category", category);
        values.put("virus_name", virusName);
        values.put("detail", detail);
        values.put("extra_info", extraInfo);
        try {
            return getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            TmmsLogger2.errorMessage("scan log insert failed: " + e);
            return -1;
        }
    }
}

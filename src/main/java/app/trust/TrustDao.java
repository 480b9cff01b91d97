package app.trust;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The pay guard's store of trusted apps (the apps whose overlays the user approved), kept in its
 * own small database: one row per package.
 */
public final class TrustDao extends SQLiteOpenHelper {
    private static final String TABLE = "trusted_app";

    private static volatile TrustDao instance;

    /** The one store of the process. */
    public static TrustDao get(Context context) {
        if (instance == null) {
            synchronized (TrustDao.class) {
                if (instance == null) {
                    instance = new TrustDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public TrustDao(Context context) {
        super(context, "evrivo_trust.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (package_name TEXT PRIMARY KEY NOT NULL, app_name TEXT, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every trusted app, oldest first. */
    public synchronized ArrayList<TrustRecord> getAll() {
        ArrayList<TrustRecord> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"app_name", "package_name", "time"},
                null, null, null, null, "time ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new TrustRecord(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Trusts an app; trusting it again updates its name and time. */
    public synchronized void insert(String appName, String packageName, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put("app_name", appName);
        values.put("package_name", packageName);
        values.put("time", timeMillis);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stops trusting an app. */
    public synchronized void delete(String packageName) {
        getWritableDatabase().delete(TABLE, "package_name = ?", new String[]{packageName});
    }
}

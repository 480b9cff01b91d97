package app.evrivo.approved;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user approved in pay guard (table EvriVoApprovedApp: _id, AppName, PackageName,
 * ApprovedDate). Each row is given as {_id, AppName, PackageName} strings plus its date.
 */
public final class ApprovedAppDao {
    public final RoomDatabase database;

    public ApprovedAppDao(RoomDatabase database) {
        this.database = database;
    }

    private SupportSQLiteDatabase db() {
        database.assertNotSuspendingTransaction();
        return database.getOpenHelper().getWritableDatabase();
    }

    /** Adds or replaces the approval of [packageName]. */
    public void insert(String id, String appName, String packageName, long approvedDate) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("AppName", appName);
        values.put("PackageName", packageName);
        values.put("ApprovedDate", approvedDate);
        db().insert("EvriVoApprovedApp", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    /** The approved package names, newest approval first. */
    public List<String> getApprovedPackages() {
        ArrayList<String> packages = new ArrayList<>();
        Cursor cursor = db().query("SELECT PackageName FROM EvriVoApprovedApp ORDER BY ApprovedDate DESC");
        try {
            while (cursor.moveToNext()) {
                packages.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return packages;
    }

    public int deleteByPackageName(String packageName) {
        return db().delete("EvriVoApprovedApp", "PackageName = ?", new Object[]{packageName});
    }
}

/*
 * Reads and writes EvriVoHistory rows through the Room objects held by a DeviceInfoBuilder. insert
 * and deleteBefore each run in their own transaction on the holder's database. getAll runs one
 * query and returns rows with the newest CheckDate first. Each method first asserts that it is not
 * inside a suspending transaction.
 */
package app.evrivo.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import dbutil.CursorColumns;

import java.util.ArrayList;

/**
 * DAO for the EvriVoHistory table. Every database object it uses comes from the slots of the
 * holder.
 */
public final class EvriVoHistoryDao {
    public final DeviceInfoBuilder holder;
    public static EvriVoHistoryDao instance;
    public static final Object lock;

    static {
        lock = new Object();
    }

    /**
     * Deletes rows whose CheckDate is strictly below l. Example: with l = 1000, a row at 999 is
     * removed and a row at 1000 stays.
     */
    public final void deleteBefore(long l) {
        DeviceInfoBuilder holder = this.holder;
        ((RoomDatabase) holder.platform).assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // returns for reuse even when the delete throws; endTransaction without success rolls the
        // delete back.
        SupportSQLiteStatement statementBinder = ((SharedSQLiteStatement) holder.jailbroken).acquire();
        statementBinder.bindLong(1, l);
        ((RoomDatabase) holder.platform).beginTransaction();
        try {
            statementBinder.executeUpdateDelete();
            ((RoomDatabase) holder.platform).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) holder.platform).endTransaction();
            ((SharedSQLiteStatement) holder.jailbroken).release(statementBinder);
        }
    }

    public final ArrayList getAll() {
        DeviceInfoBuilder holder = this.holder;
        holder.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from EvriVoHistory ORDER BY CheckDate DESC", 0);
        ((RoomDatabase) holder.platform).assertNotSuspendingTransaction();
        // The cursor and the pooled RoomSQLiteQuery are both released in finally, even if reading
        // a row throws.
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) holder.platform, query, false);

        ArrayList arrayList;
        try {
            // Columns are looked up by name, so reading does not depend on the table's column
            // order.
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int wifiStatusIndex = CursorColumns.columnIndex(cursor, "WifiStatus");
            int deviceStatusIndex = CursorColumns.columnIndex(cursor, "DeviceStatus");
            int appStatusIndex = CursorColumns.columnIndex(cursor, "AppStatus");
            int overlayTypeIndex = CursorColumns.columnIndex(cursor, "OverlayType");
            int checkDateIndex = CursorColumns.columnIndex(cursor, "CheckDate");
            // The list is sized from the cursor count, so it is allocated once for all rows; an
            // empty table gives an empty list.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id;
                // Only the three text columns are checked for NULL; the numeric columns are read
                // without a check.
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getString(idIndex);
                }
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                String appName = cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex);
                int wifiStatus = cursor.getInt(wifiStatusIndex);
                int deviceStatus = cursor.getInt(deviceStatusIndex);
                int appStatus = cursor.getInt(appStatusIndex);
                int overlayType = cursor.getInt(overlayTypeIndex);
                long checkDate = cursor.getLong(checkDateIndex);
                // The constructor takes the five numbers first and then the strings in the order
                // id, packageName, appName.
                EvriVoHistory history = new EvriVoHistory(wifiStatus, deviceStatus, appStatus, overlayType, checkDate, id, packageName, appName);
                arrayList.add(history);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    /**
     * Builds one entity and inserts it in its own transaction. If insert throws before
     * setTransactionSuccessful, endTransaction in finally rolls it back.
     */
    public final void insert(int riskLevel, int deviceStatus, int appStatus, int overlayType, long checkDate, String appName, String packageName) {
        final EvriVoHistory history = new EvriVoHistory(riskLevel, deviceStatus, appStatus, overlayType, checkDate, appName, packageName);
        DeviceInfoBuilder holder = this.holder;
        ((RoomDatabase) holder.platform).assertNotSuspendingTransaction();
        ((RoomDatabase) holder.platform).beginTransaction();
        try {
            ((EntityInsertionAdapter) holder.version).insert(history);
            ((RoomDatabase) holder.platform).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) holder.platform).endTransaction();
        }
    }

    public EvriVoHistoryDao(DeviceInfoBuilder holder) {
        this.holder = holder;
    }
}

/*
 * Reads rows from a Room database. getByEncodedUrl maps handled_url rows into HandledUrlEntity
 * objects, and getLongPreference reads one long_value from the Preference table by key. Both
 * methods follow the same order: acquire a bound query, assert that no suspending transaction is
 * open, run the query through PlatformHelpers.query, then close the cursor and release the query
 * in a finally block. The insertion adapter field is used from outside, as SaveHandledUrl does,
 * inside a transaction on __db.
 */
package app.feedback;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.BoundQuery;

import background.BillingBase;

import com.bumptech.glide.PlatformHelpers;

import dbutil.CursorColumns;

import java.util.ArrayList;

public final class HandledUrlDao {
    public final RoomDatabase __db;
    public final BillingBase __insertionAdapterOfHandledURLEntity;

    // kind selects which insertion adapter variant is created
    public HandledUrlDao(RoomDatabase roomDatabase, int kind) {
        // Only kind 1 gets adapter variant 1; every other value, including 0 or a negative number,
        // gets variant 15.
        if (kind != 1) {
            this.__db = roomDatabase;
            this.__insertionAdapterOfHandledURLEntity = new BillingBase(this, roomDatabase, 15);
            return;
        }
        this.__db = roomDatabase;
        this.__insertionAdapterOfHandledURLEntity = new BillingBase(this, roomDatabase, 1);
    }

    public final ArrayList getByEncodedUrl(String str) {
        BoundQuery acquire = BoundQuery.acquire(1, "SELECT * FROM handled_url WHERE encoded_url = ?");
        acquire.bindString(1, str);
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = PlatformHelpers.query(roomDatabase, acquire, false);
        try {
            // Columns are looked up by name, so the mapping does not depend on the column order
            // that SELECT * returns.
            int columnIndex = CursorColumns.getColumnIndex(query, "encoded_url");
            int columnIndex2 = CursorColumns.getColumnIndex(query, "status");
            int columnIndex3 = CursorColumns.getColumnIndex(query, "time");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new HandledUrlEntity(query.isNull(columnIndex) ? null : query.getString(columnIndex), query.getInt(columnIndex2), query.getLong(columnIndex3)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public final Long getLongPreference(String str) {
        BoundQuery acquire = BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        acquire.bindString(1, str);
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = PlatformHelpers.query(roomDatabase, acquire, false);
        try {
            // Yields null both when no row matches the key and when the matching row stores NULL;
            // otherwise it returns the first row's value.
            Long valueOf = query.moveToFirst() ? !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null : null;
            return valueOf;
        } finally {
            query.close();
            acquire.release();
        }
    }
}

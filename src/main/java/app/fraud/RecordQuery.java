/*
 * Callable that runs a prepared RoomSQLiteQuery and maps every row to an entity list, with kind
 * choosing the mapping. Kinds 0 and 1 build HistoryEntry objects from WtpHistory-shaped columns,
 * and any other value builds BwListEntry objects. The caller supplies the query together with its
 * SQL and bindings, and call runs it on whatever thread invokes it. The cursor is closed after
 * each run, but the query is released only when finalize is called, so one instance may be called
 * again until then.
 */
package app.fraud;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.cache.entry.BwListEntry;
import app.cache.entry.HistoryEntry;

import dbutil.CursorColumns;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RecordQuery implements Callable {
    /**
     * Kinds 0 and 1 map rows in exactly the same way; only the default branch differs.
     */
    public final int kind;
    public final WtpDaoImpl dao;
    /**
     * Owned by this object: runQuery never releases it, and only finalize does.
     */
    public final RoomSQLiteQuery statement;

    public RecordQuery(WtpDaoImpl wtpDaoImpl, RoomSQLiteQuery roomQuery, int n) {
        this.kind = n;
        this.dao = wtpDaoImpl;
        this.statement = roomQuery;
    }

    public final ArrayList runQuery() {
        int n = this.kind;
        RoomSQLiteQuery roomQuery = this.statement;
        WtpDaoImpl wtpDaoImpl = this.dao;
        switch (n) {
            case 0: {
                // The returned cursor must be closed, and the finally below does that even if
                // mapping a row throws.
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query(wtpDaoImpl.__db, roomQuery, false);
                ArrayList arrayList;
                try {
                    // Column indexes are looked up by name once, before the loop, so the SELECT
                    // may list its columns in any order.
                    int n2 = CursorColumns.getColumnIndex(cursor, "_id");
                    int n3 = CursorColumns.getColumnIndex(cursor, "URL");
                    int n4 = CursorColumns.getColumnIndex(cursor, "PkgName");
                    int n5 = CursorColumns.getColumnIndex(cursor, "Type");
                    int n6 = CursorColumns.getColumnIndex(cursor, "Category");
                    int n7 = CursorColumns.getColumnIndex(cursor, "Level");
                    int n8 = CursorColumns.getColumnIndex(cursor, "DateCreated");
                    int n9 = CursorColumns.getColumnIndex(cursor, "Purged");
                    // Sized to the row count in advance. An empty result gives an empty list, not
                    // null.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Text columns go through isNull so that a NULL becomes a Java null; the
                        // numeric columns are read directly.
                        String string = cursor.isNull(n2) ? null : cursor.getString(n2);
                        String string2 = cursor.isNull(n3) ? null : cursor.getString(n3);
                        String string3 = cursor.isNull(n4) ? null : cursor.getString(n4);
                        int n10 = cursor.getInt(n5);
                        int n11 = cursor.getInt(n6);
                        int n12 = cursor.getInt(n7);
                        long l = cursor.getLong(n8);
                        int n13 = cursor.getInt(n9);
                        // Constructor arguments are type, category, level, purged and dateCreated,
                        // then id, URL and package name, which differs from the column order
                        // above.
                        arrayList.add(new HistoryEntry(n10, n11, n12, n13, l, string, string2, string3));
                    }
                }
                finally {
                    cursor.close();
                }
                return arrayList;
            }
            case 1: {
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query(wtpDaoImpl.__db, roomQuery, false);
                ArrayList arrayList;
                try {
                    int n2 = CursorColumns.getColumnIndex(cursor, "_id");
                    int n3 = CursorColumns.getColumnIndex(cursor, "URL");
                    int n4 = CursorColumns.getColumnIndex(cursor, "PkgName");
                    int n5 = CursorColumns.getColumnIndex(cursor, "Type");
                    int n6 = CursorColumns.getColumnIndex(cursor, "Category");
                    int n7 = CursorColumns.getColumnIndex(cursor, "Level");
                    int n8 = CursorColumns.getColumnIndex(cursor, "DateCreated");
                    int n9 = CursorColumns.getColumnIndex(cursor, "Purged");
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.isNull(n2) ? null : cursor.getString(n2);
                        String string2 = cursor.isNull(n3) ? null : cursor.getString(n3);
                        String string3 = cursor.isNull(n4) ? null : cursor.getString(n4);
                        int n10 = cursor.getInt(n5);
                        int n11 = cursor.getInt(n6);
                        int n12 = cursor.getInt(n7);
                        long l = cursor.getLong(n8);
                        int n13 = cursor.getInt(n9);
                        arrayList.add(new HistoryEntry(n10, n11, n12, n13, l, string, string2, string3));
                    }
                }
                finally {
                    cursor.close();
                }
                return arrayList;
            }
            default: {
                // Reached for any kind other than 0 and 1.
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query(wtpDaoImpl.__db, roomQuery, false);
                ArrayList arrayList;
                try {
                    int n2 = CursorColumns.getColumnIndex(cursor, "_id");
                    int n3 = CursorColumns.getColumnIndex(cursor, "URL");
                    int n4 = CursorColumns.getColumnIndex(cursor, "Name");
                    int n5 = CursorColumns.getColumnIndex(cursor, "Type");
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.isNull(n2) ? null : cursor.getString(n2);
                        String string2 = cursor.isNull(n3) ? null : cursor.getString(n3);
                        String string3 = cursor.isNull(n4) ? null : cursor.getString(n4);
                        int n6 = cursor.getInt(n5);
                        // BwListEntry takes type first, then id, URL and name.
                        arrayList.add(new BwListEntry(n6, string, string2, string3));
                    }
                }
                finally {
                    cursor.close();
                }
                return arrayList;
            }
        }
    }

    /**
     * Returns the query to Room through release when this object is finalized. Every kind does the
     * same.
     */
    @Override
    public final void finalize() {
        int n;
        n = this.kind;
        RoomSQLiteQuery roomQuery = this.statement;
        switch (n) {
            default: {
                roomQuery.release();
                return;
            }
            case 1: {
                roomQuery.release();
                return;
            }
            case 0: 
        }
        roomQuery.release();
    }

    /**
     * Every kind goes to runQuery, which branches on kind itself. The returned ArrayList is the
     * Callable's result.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            default: {
                return this.runQuery();
            }
            case 1: {
                return this.runQuery();
            }
            case 0: 
        }
        return this.runQuery();
    }
}

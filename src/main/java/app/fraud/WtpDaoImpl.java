/*
 * Room DAO for the WtpHistory, WtpBWList and WtpCache tables. It holds the database, one insertion
 * adapter per table, and a set of shared statements. DeleteTask, InsertTask, PurgeTask and
 * WtpRepository reach into these public fields directly rather than calling methods, so each field
 * name must keep pointing to the object those tasks expect. getAllCache is the one query
 * implemented here, and it reads every cache row on the calling thread.
 */
package app.fraud;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.cache.entry.CacheEntry;

import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

import dbutil.CursorColumns;

import java.util.ArrayList;

public final class WtpDaoImpl
implements WtpDao {
    /**
     * Shared by every adapter, statement and task. Each write first calls
     * assertNotSuspendingTransaction and then opens its own transaction on this database.
     */
    public final RoomDatabase __db;
    public final WtpStatement __preparedStmtOfClearBWList;
    public final WtpStatement __preparedStmtOfClearCache;
    public final WtpStatement __preparedStmtOfClearHistory;
    public final WtpStatement __preparedStmtOfDeleteCacheByUrl;
    public final RecordInsertAdapter __insertionAdapterOfCacheEntry;
    public final RecordInsertAdapter __insertionAdapterOfBwListEntry;
    public final RecordInsertAdapter __insertionAdapterOfHistoryEntry;
    public final WtpStatement __preparedStmtOfPurgeExpired;
    public final WtpStatement __preparedStmtOfPurgeHistory;
    public final WtpStatement __preparedStmtOfPurgeCache;
    public final WtpStatement __preparedStmtOfPurgeBWList;
    /** The database (same as __db). */
    public final RoomDatabase db;
    /** "DELETE FROM WtpHistory WHERE DateCreated <?": binding 1 = the cut-off time. */
    public final WtpStatement purgeExpiredStatement;
    /** "UPDATE WtpBWList SET URL = ?, Name = ? WHERE _id = ?". */
    public final WtpStatement updateBwStatement;

    /** Every cache row (the name the history check calls getAllCache by). */
    public final ArrayList loadAllCache() {
        return getAllCache();
    }

    /**
     * Runs synchronously and blocks the caller until every row is read. The query has no bindings,
     * so acquire is given 0 arguments.
     */
    public final ArrayList getAllCache() {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM WtpCache", 0);
        this.__db.assertNotSuspendingTransaction();
        // Both the cursor and the pooled query are freed in the finally, even when reading a row
        // throws.
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(this.__db, roomQuery, false);
        try {
            // Column indexes are resolved by name once, so the column order of WtpCache does not
            // matter.
            int n = CursorColumns.getColumnIndex(cursor, "_id");
            int n2 = CursorColumns.getColumnIndex(cursor, "URL");
            int n3 = CursorColumns.getColumnIndex(cursor, "Type");
            int n4 = CursorColumns.getColumnIndex(cursor, "Category");
            int n5 = CursorColumns.getColumnIndex(cursor, "Level");
            int n6 = CursorColumns.getColumnIndex(cursor, "Score");
            int n7 = CursorColumns.getColumnIndex(cursor, "WildcardLevel");
            int n8 = CursorColumns.getColumnIndex(cursor, "TTL");
            int n9 = CursorColumns.getColumnIndex(cursor, "DateCreated");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CacheEntry cacheEntry;
                // Only id and URL are null-checked; the remaining columns are read as numbers.
                String string2 = cursor.isNull(n) ? null : cursor.getString(n);
                String string3 = cursor.isNull(n2) ? null : cursor.getString(n2);
                int n10 = cursor.getInt(n3);
                int n11 = cursor.getInt(n4);
                int n12 = cursor.getInt(n5);
                int n13 = cursor.getInt(n6);
                int n14 = cursor.getInt(n7);
                long l = cursor.getLong(n8);
                long l2 = cursor.getLong(n9);
                // The constructor takes type, category, level, TTL, dateCreated, id, URL, score
                // and wildcard level, so the cursor values are reordered here.
                cacheEntry = new CacheEntry(n10, n11, n12, l, l2, string2, string3, n13, n14);
                arrayList.add(cacheEntry);
            }
            ArrayList arrayList2 = arrayList;
            return arrayList2;
        }
        finally {
            cursor.close();
            roomQuery.release();
        }
    }

    public WtpDaoImpl(WtpDataBase wtpDataBase) {
        this.__db = wtpDataBase;
        // Adapter kinds 0, 1 and 2 select the WtpHistory, WtpBWList and WtpCache SQL in
        // RecordInsertAdapter, matching the field each one is stored in.
        this.__insertionAdapterOfHistoryEntry = new RecordInsertAdapter(wtpDataBase, 0);
        this.__insertionAdapterOfBwListEntry = new RecordInsertAdapter(wtpDataBase, 1);
        this.__insertionAdapterOfCacheEntry = new RecordInsertAdapter(wtpDataBase, 2);
        // Each WtpStatement is built on the same database with its own kind number.
        this.__preparedStmtOfPurgeHistory = new WtpStatement(wtpDataBase, 7);
        this.__preparedStmtOfPurgeBWList = new WtpStatement(wtpDataBase, 8);
        this.__preparedStmtOfPurgeCache = new WtpStatement(wtpDataBase, 9);
        new WtpStatement(wtpDataBase, 10);
        this.__preparedStmtOfClearCache = new WtpStatement(wtpDataBase, 11);
        new WtpStatement(wtpDataBase, 12);
        this.__preparedStmtOfClearHistory = new WtpStatement(wtpDataBase, 0);
        new WtpStatement(wtpDataBase, 1);
        this.__preparedStmtOfClearBWList = new WtpStatement(wtpDataBase, 2);
        this.__preparedStmtOfDeleteCacheByUrl = new WtpStatement(wtpDataBase, 3);
        new WtpStatement(wtpDataBase, 4);
        new WtpStatement(wtpDataBase, 5);
        this.__preparedStmtOfPurgeExpired = new WtpStatement(wtpDataBase, 6);
        this.db = wtpDataBase;
        // purgeExpiredStatement is the same object as __preparedStmtOfClearCache, and
        // updateBwStatement is the same object as __preparedStmtOfClearHistory. Acquiring through
        // either name therefore shares one statement.
        this.purgeExpiredStatement = this.__preparedStmtOfClearCache;
        this.updateBwStatement = this.__preparedStmtOfClearHistory;
    }
}

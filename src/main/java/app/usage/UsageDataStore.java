/*
 * Room data access for the wrs_usage table. It offers a range query that maps rows to
 * WrsUsageEntry, an insert run in a transaction, and two shared delete statements used by
 * UsageRepository. Two other constructors reuse the same four Object fields: one fills them with
 * LRU caches, and one holds a server, callback, listener and address for the connect callback.
 * onCompleted reads the fields under that second layout.
 */
package app.usage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.background.UsageBackgroundTask;
import app.callbacks.ErrorWithResultCallback;

import asyncnet.CompletionListener;
import asyncnet.ConnectCallback;

import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase;

import dbutil.CursorColumns;

import netcore.AsyncServer;
import netcore.ResultFuture;

import nettasks.ConnectTask;

import pool.CacheEntry;
import pool.LruCache;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public final class UsageDataStore implements ConnectCallback {
    public final Object database;
    public final Object insertionAdapter;
    public final Object deleteAllQuery;
    public Object deleteOlderQuery;
    
    public final ArrayList getUsageBetween(long fromTime, long toTime) {
        // BETWEEN includes both ends, so rows at exactly fromTime or toTime are returned; 2 is the
        // number of placeholders.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from wrs_usage where CheckTime between ? and ?", 2);
        statement.bindLong(1, fromTime);
        statement.bindLong(2, toTime);
        RoomDatabase db = (RoomDatabase) database;
        // Room rejects this blocking call inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(db, statement, false);
        try {
            // Column indexes are looked up once by name before the loop.
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int checkCountIndex = CursorColumns.columnIndex(cursor, "CheckCount");
            int blockCountIndex = CursorColumns.columnIndex(cursor, "BlockCount");
            int checkTimeIndex = CursorColumns.columnIndex(cursor, "CheckTime");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            // Sized to the row count; an empty result gives an empty list, not null.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // _id and PackageName are checked for null, while the numeric columns are read
                // directly.
                String uuid = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                int checkCount = cursor.getInt(checkCountIndex);
                int blockCount = cursor.getInt(blockCountIndex);
                long checkTime = cursor.getLong(checkTimeIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                list.add(new WrsUsageEntry(uuid, checkCount, blockCount, checkTime, packageName));
            }
            return list;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public final void insertUsage(WrsUsageEntry entry) {
        RoomDatabase db = (RoomDatabase) database;
        db.assertNotSuspendingTransaction();
        // The insert commits only if it returns normally; otherwise endTransaction rolls it back.
        db.beginTransaction();
        try {
            ((EntityInsertionAdapter) insertionAdapter).insert(entry);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public UsageDataStore(UsageDataBase database) {
        this.database = database;
        insertionAdapter = new UsageBackgroundTask(this, database, 12);
        // Mode 0 builds the delete-all statement and mode 1 builds the delete-older statement that
        // purgeBefore uses.
        deleteAllQuery = new WrsUsageDeleteQuery(database, 0);
        deleteOlderQuery = new WrsUsageDeleteQuery(database, 1);
    }

    /**
     * Connect layout: deleteOlderQuery holds the server, database the error callback,
     * insertionAdapter the completion listener and deleteAllQuery the address whose port is
     * reused.
     */
    public UsageDataStore(Object server, Object callback, Object listener, Serializable address) {
        deleteOlderQuery = server;
        database = callback;
        insertionAdapter = listener;
        deleteAllQuery = address;
    }

    public UsageDataStore() {
        database = new LruCache(256, 0);
        insertionAdapter = new LruCache(256, 0);
        deleteAllQuery = new LruCache(256, 0);
        deleteOlderQuery = new CacheEntry[32];
    }

    @Override
    public final void onCompleted(Exception error, Object resultObj) {
        InetAddress address = (InetAddress) resultObj;
        if (error != null) {
            ((ErrorWithResultCallback) database).onError(error, null);
            ((CompletionListener) insertionAdapter).fail(error, null, null);
        } else {
            CompletionListener listener = (CompletionListener) insertionAdapter;
            AsyncServer server = (AsyncServer) deleteOlderQuery;
            InetSocketAddress socketAddress = new InetSocketAddress(address, ((InetSocketAddress) deleteAllQuery).getPort());
            ErrorWithResultCallback callback = (ErrorWithResultCallback) database;
            ResultFuture future = new ResultFuture();
            server.post(new ConnectTask(server, future, callback, null, socketAddress, 2));
            listener.complete(future, null);
        }
    }
}

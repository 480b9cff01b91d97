/*
 * A Room-style implementation of the call database over a single CallHistory table. clearAllTables
 * empties that table in a transaction and then either runs a full WAL checkpoint or falls back to
 * VACUUM. createOpenHelper wraps a RoomOpenHelper with SchemaMigration and hands it to the
 * configured SQLite helper factory. No auto-migrations or type converters are registered, and the
 * DAO is created once per database under double-checked locking. Static accessors let helper code
 * in another package read the callback list and set the open database.
 */
package com.pelsavio.callblock.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import text.StringFormatter;

import app.calldb.CallHistoryDao;

import app.migration.CallHistoryDaoImpl;
import calldbimpl.SchemaMigration;

public final class CallDataBase_Impl extends CallDataBase {
    /**
     * Volatile so that the unlocked read in getCallDao sees a fully constructed DAO published by
     * another thread.
     */
    public volatile CallHistoryDaoImpl callHistoryDao;

    @Override
    public final void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, and endTransaction sits in finally so that a
            // failed delete rolls back instead of leaving the transaction open.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `CallHistory`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // VACUUM runs only when the checkpoint check returns false. It comes after
            // endTransaction because SQLite refuses VACUUM inside a transaction.
            if (!StringFormatter.queryAndCheckTransaction(writableDatabase, "PRAGMA wal_checkpoint(FULL)")) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so only the CallHistory table is observed for
        // changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "CallHistory");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new SchemaMigration(this, 1, 2), "fcb73f25765e3d5665089737caa10ad5", "dd0b767a113de1e9ed70b3295bb9e50d");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name)
                .callback(openHelper)
                .build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(CallHistoryDao.class, Collections.emptyList());
        return hashMap;
    }

    // Accessors for the open-helper delegate, which lives in another package.
    public static List getCallbacks(CallDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbackList(CallDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(CallDataBase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    public static List readCallbacks(CallDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final CallHistoryDao getCallDao() {
        CallHistoryDaoImpl callHistoryDaoImpl;
        // This fast path skips the lock once the DAO exists. The second null check inside the lock
        // stops two racing threads from each creating a DAO.
        if (this.callHistoryDao != null) {
            return this.callHistoryDao;
        }
        synchronized (this) {
            if (this.callHistoryDao == null) {
                this.callHistoryDao = new CallHistoryDaoImpl(this);
            }
            callHistoryDaoImpl = this.callHistoryDao;
        }
        return callHistoryDaoImpl;
    }
}

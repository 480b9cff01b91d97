/*
 * Room-style implementation of the web threat database with three tables: WtpHistory, WtpBWList
 * and WtpCache. createOpenHelper binds the configured SQLite helper to a RoomOpenHelper, and the
 * invalidation tracker observes all three tables. clearAllTables empties them in one transaction,
 * and getWtpDao creates a single WtpDaoImpl per database object. The static helpers expose the
 * inherited callback list and install an opened connection, which also starts the tracker.
 */
package com.pelsavio.tmmssuite.wtp.database;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.fraud.WtpDao;
import app.fraud.WtpDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.OpenHelperDelegate;

import migration.BaseMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.callbacks3.SqlDatabase;

import text.StringFormatter;

public final class WtpDataBase_Impl extends WtpDataBase {
    
    public volatile WtpDaoImpl wtpDao;
    
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The hex strings are the identity and legacy hashes RoomOpenHelper compares with the
        // stored schema; the first int given to the delegate, 14, matches the schema version
        // stated in WtpDataBase.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 14, 16),
                "8414c9e540f4d2f3e0cd377912609d82", "7c8bd1f77e2e2cfd4094b8323f18ea88");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        // Open, create and upgrade events reach Room through this callback, which is where
        // registered migrations such as 13 to 14 run.
        builder.callback(_openCallback);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }
    
    // Static accessors for the protected callback list and database fields.
    public static List getCallbacks(WtpDataBase_Impl impl) {
        // Every one of these accessors returns the same list object, so callbacks added through
        // one are seen through all the others.
        return impl.mCallbacks;
    }
    
    public static List callbacksOf(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List callbackListOf(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List readCallbacks(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List loadCallbacks(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List fetchCallbacks(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List currentCallbacks(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static void setDatabase(WtpDataBase_Impl impl, SupportSQLiteDatabase mDatabase) {
        // Assigned before the tracker starts, so the tracker and the database use one connection.
        impl.mDatabase = mDatabase;
        impl.internalInitInvalidationTracker(mDatabase);
    }
    
    public static List registeredCallbacks(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List databaseCallbacks(WtpDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The empty maps mean no shadow tables or views; a fourth table not named here would give
        // observers no change notices.
        return new InvalidationTracker(this, hashMap, hashMap2, "WtpHistory", "WtpBWList", "WtpCache");
    }
    
    @Override
    public final void clearAllTables() {
        // Room rejects this on the main thread, since three deletes and a possible VACUUM block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `WtpHistory`");
            _db.execSQL("DELETE FROM `WtpBWList`");
            _db.execSQL("DELETE FROM `WtpCache`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction, even after a failed DELETE; VACUUM
            // follows only when the checkpoint helper returns false.
            super.endTransaction();
            if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }
    
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The single DAO maps to an empty list, so no type converters are required.
        _typeConvertersMap.put(WtpDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
    
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }
    
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // An empty list, so only the migrations passed to the builder in WtpDataBase.getInstance
        // are used on upgrade.
        return Arrays.asList(new BaseMigration[0]);
    }
    
    @Override // com.pelsavio.tmmssuite.wtp.database.WtpDataBase
    public final WtpDao getWtpDao() {
        WtpDaoImpl wtpDaoImpl;
        // Double-checked creation: after the first call the volatile field is returned without
        // locking, and the check under the lock stops a second WtpDaoImpl being built by a racing
        // thread.
        if (this.wtpDao != null) {
            return this.wtpDao;
        }
        synchronized (this) {
            if (this.wtpDao == null) {
                this.wtpDao = new WtpDaoImpl(this);
            }
            // The local copy is read under the lock and returned, so the caller gets the instance
            // this call saw.
            wtpDaoImpl = this.wtpDao;
        }
        return wtpDaoImpl;
    }
}

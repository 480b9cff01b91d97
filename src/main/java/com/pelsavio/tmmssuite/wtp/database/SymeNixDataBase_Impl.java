/*
 * Room-style implementation of the abstract SMS fraud database with two tables, smsFma_v3 and
 * notiScan_v2. createOpenHelper wires the configured SQLite helper to a RoomOpenHelper, and the
 * invalidation tracker watches both tables. clearAllTables empties them together, and each DAO
 * getter creates its DAO once per database object. The static helpers expose the inherited
 * callback list and let outside code install an opened connection, which also starts the tracker.
 */
package com.pelsavio.tmmssuite.wtp.database;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.fraud.NotiScanDao;
import app.fraud.SmsFmaDao;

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

public final class SymeNixDataBase_Impl extends SymeNixDataBase {
    
    public volatile SmsFmaDao smsFmaDao;
    
    public volatile NotiScanDao notiScanDao;
    
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hex strings go to RoomOpenHelper unchanged as the identity and legacy hashes it
        // checks against the stored schema on open; the meaning of the delegate's two ints lies in
        // OpenHelperDelegate.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 5, 15),
                "98f06c376aca25ad4eff7e8e37ec29e8", "ad648c8faeea26e868ebe88bc7a04fd0");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        // With RoomOpenHelper as the callback, create, upgrade and open events on the file pass
        // through Room's migration and validation.
        builder.callback(_openCallback);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }
    
    // Static accessors for the protected callback list and database fields.
    public static List getCallbacks(SymeNixDataBase_Impl impl) {
        // Each of these accessors returns the field itself, not a copy, so a change made through
        // any of them changes the one list the database holds.
        return impl.mCallbacks;
    }
    
    public static List callbacksOf(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List callbackListOf(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List readCallbacks(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List loadCallbacks(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List fetchCallbacks(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List currentCallbacks(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static void setDatabase(SymeNixDataBase_Impl impl, SupportSQLiteDatabase mDatabase) {
        // The field is assigned before the tracker starts, so both refer to the same connection.
        impl.mDatabase = mDatabase;
        impl.internalInitInvalidationTracker(mDatabase);
    }
    
    public static List registeredCallbacks(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    public static List databaseCallbacks(SymeNixDataBase_Impl impl) {
        return impl.mCallbacks;
    }
    
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty, meaning no shadow tables and no views, so observers see changes
        // only in these two tables; a table added to the schema must also be named here.
        return new InvalidationTracker(this, hashMap, hashMap2, "smsFma_v3", "notiScan_v2");
    }
    
    @Override
    public final void clearAllTables() {
        // Room throws if this is called on the main thread, because the deletes and the compaction
        // below block on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so a failure in either leaves both tables as
            // they were.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `smsFma_v3`");
            _db.execSQL("DELETE FROM `notiScan_v2`");
            super.setTransactionSuccessful();
        } finally {
            // This runs in the finally block, so the transaction is always ended even when a
            // DELETE throws; VACUUM runs only when the helper reports false for the checkpoint
            // query.
            super.endTransaction();
            if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }
    
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Both DAOs map to empty lists, so Room needs no type converter for either.
        _typeConvertersMap.put(NotiScanDao.class, Collections.emptyList());
        _typeConvertersMap.put(SmsFmaDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
    
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }
    
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are added, so schema upgrades depend only on migrations supplied
        // elsewhere.
        return Arrays.asList(new BaseMigration[0]);
    }
    
    @Override // com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase
    public final SmsFmaDao getSmsFmaDao() {
        SmsFmaDao smsFmaDao;
        // Double-checked creation: the volatile read returns quickly once the DAO exists, and the
        // second check under the lock stops two threads that both saw null from creating two DAOs.
        if (this.smsFmaDao != null) {
            return this.smsFmaDao;
        }
        synchronized (this) {
            if (this.smsFmaDao == null) {
                this.smsFmaDao = new SmsFmaDao(this);
            }
            smsFmaDao = this.smsFmaDao;
        }
        return smsFmaDao;
    }
    
    @Override // com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase
    public final NotiScanDao getNotiScanDao() {
        NotiScanDao notiScanDao;
        if (this.notiScanDao != null) {
            return this.notiScanDao;
        }
        // This locks on the same object as getSmsFmaDao, so creating one DAO briefly blocks
        // creating the other.
        synchronized (this) {
            if (this.notiScanDao == null) {
                this.notiScanDao = new NotiScanDao(this);
            }
            notiScanDao = this.notiScanDao;
        }
        return notiScanDao;
    }
}

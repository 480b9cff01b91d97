/*
 * Implements UpdateDataBase for Room over a single table, TMUpdateLog. createOpenHelper passes
 * this instance to an OpenHelperDelegate inside a RoomOpenHelper. The delegate uses the static
 * accessors to read callbacks and install the open database, which also starts change tracking on
 * TMUpdateLog. clearAllTables deletes every log row. getUpdateLogDao creates one
 * UpdateLogRepository on first use and returns it afterwards.
 */
package com.pelsavio.tmmssuite.scan.internal.database.updatedb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.BaseMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import sqlite.OpenHelper;

import app.callbacks3.SqlDatabase;

import app.migration.OpenHelperDelegate;

import text.StringFormatter;

import updatelog.UpdateLogRepository;

public final class UpdateDataBase_Impl extends UpdateDataBase {
    /**
     * Null until getUpdateLogDao first runs. It is volatile so that getter's unlocked read sees a
     * fully built repository.
     */
    public volatile UpdateLogRepository _updateLogDao;

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Only the delegate numbers and the two fixed strings differ from the other two databases.
        // The file name comes from the configuration.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 2, 12),
                "5a0f3c30dca5ffb02a9380fc9db07437", "d8902bee718dff9c215d95de364450a7");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(_openCallback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only TMUpdateLog is tracked. A new table would need adding here and to clearAllTables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TMUpdateLog");
    }

    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Even with one table, the delete runs in a transaction. Without
            // setTransactionSuccessful, for example after an exception, endTransaction rolls it
            // back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `TMUpdateLog`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after a successful or a failed delete. The FULL checkpoint is tried first,
            // and VACUUM, which SQLite rejects inside a transaction, runs only if
            // queryInTransaction returns false.
            if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The empty list records that UpdateLogRepository needs no type converter.
        _typeConvertersMap.put(UpdateLogRepository.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    // Accessors used by the open helper delegate.
    public static List getCallbacks1(UpdateDataBase_Impl impl) {
        // Every getCallbacks variant returns the same mCallbacks list directly.
        return impl.mCallbacks;
    }

    public static List getCallbacks2(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks3(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks4(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks5(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks6(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks7(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(UpdateDataBase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Storing the handle and starting the tracker on it keeps change tracking on the
        // connection this instance uses.
        impl.mDatabase = database;
        impl.internalInitInvalidationTracker(database);
    }

    public static List getCallbacks8(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks9(UpdateDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<BaseMigration> getAutoMigrations(final Map autoMigrationSpecs) {
        // An empty fixed-size list, so nothing is auto-migrated here.
        final List<BaseMigration> _autoMigrations = Arrays.asList(new BaseMigration[0]);
        return _autoMigrations;
    }

    @Override
    public final UpdateLogRepository getUpdateLogDao() {
        // The first check runs without the lock and the second under this instance's monitor, so
        // concurrent first calls still create only one repository.
        if (_updateLogDao != null) {
            return _updateLogDao;
        } else {
            synchronized(this) {
                if(_updateLogDao == null) {
                    _updateLogDao = new UpdateLogRepository(this);
                }
                return _updateLogDao;
            }
        }
    }
}

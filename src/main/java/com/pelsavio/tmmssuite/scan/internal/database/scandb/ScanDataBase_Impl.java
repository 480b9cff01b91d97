/*
 * Implements ScanDataBase for Room over the tables scan_history, privacy_approved_list and
 * mdm_approved_list. createOpenHelper wires this instance into an OpenHelperDelegate inside a
 * RoomOpenHelper. The delegate then reads the callback list and installs the open database through
 * the static accessors, which also starts change tracking. clearAllTables empties the three tables
 * together, and each DAO getter builds its object once and reuses it.
 */
package com.pelsavio.tmmssuite.scan.internal.database.scandb;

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

import app.lock.gateway.MarsRecordDao;
import app.lock.gateway.PermissionAlertBinding;

import app.migration.OpenHelperDelegate;

import app.scanhistory.ScanHistoryDaoImpl;

import text.StringFormatter;

public final class ScanDataBase_Impl extends ScanDataBase {
    /**
     * Each field stays null until its getter runs. It is volatile so a thread that skips the lock
     * still sees the finished object.
     */
    public volatile ScanHistoryDaoImpl _privacyApprovedDao;
    public volatile PermissionAlertBinding _mdmApprovedDao;
    public volatile MarsRecordDao _scanHistoryDao;

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The delegate numbers and the two fixed strings differ from MarsDataBase_Impl and are
        // passed through unchanged. The file name and context come from the supplied
        // configuration.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 85, 11),
                "7eb86a709dec043c08e0e0be9a39a131", "57a3b023d92702d7e3216cd31924b414");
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
        // Writes to these three tables notify observers. No shadow tables or views are mapped, and
        // a new table would need listing here and in clearAllTables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scan_history", "privacy_approved_list","mdm_approved_list");
    }

    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit or roll back together. If one throws, the finally block
            // ends the transaction without marking it successful, so no table is left half
            // cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `scan_history`");
            _db.execSQL("DELETE FROM `privacy_approved_list`");
            _db.execSQL("DELETE FROM `mdm_approved_list`");
            super.setTransactionSuccessful();
        } finally {
            // SQLite rejects VACUUM inside a transaction, so it follows endTransaction and runs
            // only when queryInTransaction returns false. Because this is in finally, the
            // checkpoint is tried even after a failed delete.
            super.endTransaction();
            if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keys are the three DAO types, and the empty lists mean none of them needs a type
        // converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ScanHistoryDaoImpl.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PermissionAlertBinding.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MarsRecordDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    // Accessors used by the open helper delegate.
    public static List getCallbacks1(ScanDataBase_Impl impl) {
        // All nine getCallbacks methods hand back the instance's own mCallbacks rather than a
        // copy.
        return impl.mCallbacks;
    }

    public static List getCallbacks2(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks3(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks4(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks5(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks6(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks7(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(ScanDataBase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase database) {
        // The handle is stored in mDatabase, and the same handle starts the invalidation tracker,
        // so tracking follows the live connection.
        impl.mDatabase = database;
        impl.internalInitInvalidationTracker(database);
    }

    public static List getCallbacks8(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks9(ScanDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<BaseMigration> getAutoMigrations(final Map autoMigrationSpecs) {
        // An empty fixed-size list, so Room applies no auto-migrations to this database.
        final List<BaseMigration> _autoMigrations = Arrays.asList(new BaseMigration[0]);
        return _autoMigrations;
    }

    @Override
    public final MarsRecordDao getScanHistoryDao() {
        // The creation is double-checked on this instance's monitor, which the other two getters
        // also use. Here 0 is the second argument, whereas MarsDataBase_Impl builds MarsRecordDao
        // with 1.
        if (_scanHistoryDao != null) {
            return _scanHistoryDao;
        } else {
            synchronized(this) {
                if(_scanHistoryDao == null) {
                    _scanHistoryDao = new MarsRecordDao(this,0);
                }
                return _scanHistoryDao;
            }
        }
    }

    @Override
    public final ScanHistoryDaoImpl getPrivacyApprovedDao() {
        if (_privacyApprovedDao != null) {
            return _privacyApprovedDao;
        } else {
            synchronized(this) {
                if(_privacyApprovedDao == null) {
                    // Same locking; the constructor receives this instance cast to its parent type
                    // ScanDataBase.
                    _privacyApprovedDao = new ScanHistoryDaoImpl((ScanDataBase) this);
                }
                return _privacyApprovedDao;
            }
        }
    }

    @Override
    public final PermissionAlertBinding getMdmApprovedDao() {
        if (_mdmApprovedDao != null) {
            return _mdmApprovedDao;
        } else {
            synchronized(this) {
                if(_mdmApprovedDao == null) {
                    // Same locking; PermissionAlertBinding is built from the database alone.
                    _mdmApprovedDao = new PermissionAlertBinding(this);
                }
                return _mdmApprovedDao;
            }
        }
    }
}

/*
 * Room implementation of VirusDataBase. It builds the SQLite open helper from a schema delegate
 * and two identity hashes, tracks invalidation for the single detected table, and wipes that table
 * on request. It also hands out one lazily created DAO. The static accessors let code in other
 * classes reach the inherited callback list and the database field.
 */
package com.pelsavio.tmmssuite.scan.internal.database.virusdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.detected.CustomDao;

import app.migration.OpenHelperDelegate;

import app.notification.db.NotificationHistoryDao;

import migration.BaseMigration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import sqlite.OpenHelper;

import app.callbacks3.SqlDatabase;

import text.StringFormatter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VirusDataBase_Impl extends VirusDataBase {
    public volatile NotificationHistoryDao detectedDao;

    public VirusDataBase_Impl() {
    }

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // The two strings are passed as RoomOpenHelper's identity hash and legacy hash, which are
        // compared with the values stored in the database when it is opened.
        RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new OpenHelperDelegate(this, 4, 13),
                "105de9b2e3dc0a1ffa0d837f9efb9624", "6639788d770bd7c0ea271aa4ff28952c");
        // The configured helper factory creates the actual SQLite helper under the configured
        // name, and calls back into _openCallback for create, upgrade and open.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
                        .name(_configuration.name)
                        .callback(_openCallback)
                        .build();
        return _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // This getter and the similar ones below return the inherited mCallbacks list itself, not a
    // copy, so changes made through any of them are shared.
    public static List getCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbackList(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getMigrationCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getActiveCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getListenerCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDatabaseCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    // Stores the database first and then starts invalidation tracking on it, so the tracker works
    // on the database just assigned.
    public static void setDatabase(VirusDataBase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        impl.internalInitInvalidationTracker(database);
    }

    public static List getRegisteredCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDbCallbacks(VirusDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps are empty and only the detected
        // table is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "detected");
    }

    @Override
    public final void clearAllTables() {
        // Room refuses to run this on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction. endTransaction in the finally block commits
            // only if setTransactionSuccessful was reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `detected`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction, a full WAL checkpoint is tried. VACUUM runs when that call
            // returns false.
            if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Declares CustomDao with an empty list of required type converters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CustomDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed, and getAutoMigrations below returns an empty list to
        // match.
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<BaseMigration> getAutoMigrations(Map autoMigrationSpecs) {
        return Arrays.asList(new BaseMigration[0]);
    }

    @Override
    public final CustomDao getDetectedDao() {
        // Double-checked creation. The volatile field lets later calls skip the lock, and the
        // synchronized block makes sure that only one NotificationHistoryDao is built, even when
        // the first calls run at the same time.
        if (detectedDao != null) {
            return detectedDao;
        } else {
            synchronized(this) {
                if(detectedDao == null) {
                    detectedDao = new NotificationHistoryDao(this, 1);
                }
                return detectedDao;
            }
        }
    }
}

/*
 * Room database implementation backing a single wifi_history table at schema version 1. The
 * open-helper delegate creates the table and Room's identity record when the database is created.
 * On open it checks the on-disk table against the expected columns, and on a destructive migration
 * it drops the table. Each lifecycle hook forwards to the registered RoomDatabase.Callback
 * instances. getWifiDao lazily builds one shared WifiHistoryDaoImpl that all callers reuse.
 */
package com.pelsavio.tmmssuite.wifisecurity.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.WifiHistoryDao;
import dao.WifiHistoryDaoImpl;

public final class WifiDataBase_Impl extends WifiDataBase {
    /**
     * volatile lets the lock-free null check in getWifiDao see a fully built DAO published by
     * another thread.
     */
    private volatile WifiHistoryDao daoInstance;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables exist, so both maps are empty; only wifi_history is tracked,
        // which lets Room notify that table's observers after writes.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "wifi_history");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate declares schema version 1. The two strings after it are the identity hash
        // and the legacy hash that Room compares with the stored value on open.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // _id is a text primary key and WifiSSID is the only nullable column; every other
                // column is an INTEGER NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `wifi_history` (`_id` TEXT NOT NULL, `WifiSSID` TEXT, `WifiSuspicious` INTEGER NOT NULL, `WifiPassword` INTEGER NOT NULL, `WifiIssues` INTEGER NOT NULL, `CheckDate` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps its identity hash in the fixed row id 42, so a later open can tell
                // whether the schema changed.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1ee4ef4ddf36f013b668f09cff985d1')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `wifi_history`");
                // A null list means no callbacks are registered, and the loop is skipped.
                List list = WifiDataBase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) WifiDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List list = WifiDataBase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) WifiDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database is stored before the invalidation tracker is initialised and before
                // the callbacks run, so both can use it.
                WifiDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                WifiDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List list = WifiDataBase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) WifiDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs Room's post-migration cleanup of FTS sync triggers; this schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap columns = new HashMap(6);
                // Column arguments are name, affinity, not-null and primary-key position; only _id
                // has position 1, and the others have 0.
                columns.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                columns.put("WifiSSID", new TableInfo.Column("WifiSSID", "TEXT", false, 0, null, 1));
                columns.put("WifiSuspicious", new TableInfo.Column("WifiSuspicious", "INTEGER", true, 0, null, 1));
                columns.put("WifiPassword", new TableInfo.Column("WifiPassword", "INTEGER", true, 0, null, 1));
                columns.put("WifiIssues", new TableInfo.Column("WifiIssues", "INTEGER", true, 0, null, 1));
                columns.put("CheckDate", new TableInfo.Column("CheckDate", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("wifi_history", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(supportSQLiteDatabase, "wifi_history");
                // The table must match exactly. On a mismatch, both descriptions go into the
                // failure message and Room rejects the open.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "wifi_history(com.pelsavio.tmmssuite.wifisecurity.database.WifiEntry).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "c1ee4ef4ddf36f013b668f09cff985d1", "6b7e09c533811373c96c85f761721ba1");
        // Wraps the RoomOpenHelper as the callback of a helper built by the configured factory,
        // under the configured database name.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations exist, so the list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(WifiHistoryDao.class, WifiHistoryDaoImpl.getRequiredConverters());
        return map;
    }

    @Override // com.pelsavio.tmmssuite.wifisecurity.database.WifiDataBase
    public WifiHistoryDao getWifiDao() {
        WifiHistoryDao wifiHistoryDao;
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            if (this.daoInstance == null) {
                this.daoInstance = new WifiHistoryDaoImpl(this);
            }
            wifiHistoryDao = this.daoInstance;
        }
        return wifiHistoryDao;
    }
}

/*
 * Room database implementation for a single table, wifi_history, at schema version 1.
 * createOpenHelper supplies a delegate that creates or drops the table, records the schema
 * identity hash, checks an existing table's shape during migration and passes open and create
 * events to registered callbacks; the helper itself comes from the configured factory.
 * createInvalidationTracker lets observers learn of writes to wifi_history, and getWifiDao hands
 * out one lazily built DAO.
 */
package com.pelsavio.tmmssuit.wifisecurity.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class WifiDataBase_Impl extends WifiDataBase {
    /**
     * volatile so the unsynchronised first check in getWifiDao sees a fully built DAO.
     */
    private volatile WifiDao wifiDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 1 is the schema version; the two hash strings passed at the end let Room tell whether
        // the stored schema matches this code.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `wifi_history`");
            }

            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // _id is the only key column, and WifiSSID is the only nullable one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_history` (`_id` TEXT NOT NULL, `WifiSSID` TEXT, `WifiSuspicious` INTEGER NOT NULL, `WifiPassword` INTEGER NOT NULL, `WifiIssues` INTEGER NOT NULL, `CheckDate` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room reads on open to detect a schema
                // changed without a version bump.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1ee4ef4ddf36f013b668f09cff985d1')");
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The database handle and invalidation tracker are set up before the registered
                // callbacks run, so those callbacks can already use them.
                WifiDataBase_Impl.this.mDatabase = _db;
                WifiDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (WifiDataBase_Impl.this.mCallbacks != null) {
                    int _size = WifiDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) WifiDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (WifiDataBase_Impl.this.mCallbacks != null) {
                    int _size = WifiDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) WifiDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Expected column shape; the last argument is the column's position in the primary
                // key, 1 for _id and 0 for the rest.
                HashMap<String, androidx.room.util.TableInfo.Column> _columnsWifiHistory = new HashMap(6);
                _columnsWifiHistory.put("_id", new androidx.room.util.TableInfo.Column("_id", "TEXT", true, 1));
                _columnsWifiHistory.put("WifiSSID", new androidx.room.util.TableInfo.Column("WifiSSID", "TEXT", false, 0));
                _columnsWifiHistory.put("WifiSuspicious", new androidx.room.util.TableInfo.Column("WifiSuspicious", "INTEGER", true, 0));
                _columnsWifiHistory.put("WifiPassword", new androidx.room.util.TableInfo.Column("WifiPassword", "INTEGER", true, 0));
                _columnsWifiHistory.put("WifiIssues", new androidx.room.util.TableInfo.Column("WifiIssues", "INTEGER", true, 0));
                _columnsWifiHistory.put("CheckDate", new androidx.room.util.TableInfo.Column("CheckDate", "INTEGER", true, 0));
                HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysWifiHistory = new HashSet(0);
                HashSet<androidx.room.util.TableInfo.Index> _indicesWifiHistory = new HashSet(0);
                androidx.room.util.TableInfo _infoWifiHistory = new androidx.room.util.TableInfo("wifi_history", _columnsWifiHistory, _foreignKeysWifiHistory, _indicesWifiHistory);
                androidx.room.util.TableInfo _existingWifiHistory = androidx.room.util.TableInfo.read(_db, "wifi_history");
                // Any difference in columns, foreign keys or indices fails the migration with both
                // layouts in the message, instead of running on a mismatched table.
                if (!_infoWifiHistory.equals(_existingWifiHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle wifi_history(com.pelsavio.tmmssuit.wifisecurity.database.WifiEntry).\n Expected:\n" + _infoWifiHistory + "\n Found:\n" + _existingWifiHistory);
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }
        }, "c1ee4ef4ddf36f013b668f09cff985d1", "6b7e09c533811373c96c85f761721ba1");
        // The helper is built by the factory the configuration carries, under the configured
        // database name.
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // Only wifi_history is observed; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifi_history");
    }

    @Override
    public WifiDao getWifiDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating one.
        if (this.wifiDao != null) {
            return this.wifiDao;
        }
        synchronized (this) {
            if (this.wifiDao == null) {
                this.wifiDao = new WifiDaoImpl(this);
            }
            return this.wifiDao;
        }
    }
}

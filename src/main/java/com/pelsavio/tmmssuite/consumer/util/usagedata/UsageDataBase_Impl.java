/*
 * Implements UsageDataBase for Room. It builds the SQLite open helper with a migration callback,
 * tracks the scan_usage, wrs_usage and social_usage tables for invalidation, lazily creates one
 * DAO of each kind, and can wipe all three tables. Static accessors let the open-helper callback,
 * which lives outside this class, read the callback list and hand over the opened database.
 */
package com.pelsavio.tmmssuite.consumer.util.usagedata;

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

import jd.usage.ScanUsageDao;

import app.usage.db.UsageDao;

import app.usage.UsageDataStore;

import androidx.sqlite.db.SupportSQLiteDatabase;
import app.callbacks3.SqlDatabase;


import text.StringFormatter;

import migration.MigrationCallback;

public final class UsageDataBase_Impl extends UsageDataBase {
  /**
   * Volatile so that the unsynchronized first check in each DAO getter sees a fully published
   * instance.
   */
  public volatile ScanUsageDao _scanUsageDao;

  public volatile UsageDao _wrsUsageDao;

  public volatile UsageDataStore _socialUsageDao;

  @Override
  public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // MigrationCallback receives this database; the two fixed strings are RoomOpenHelper's
    // identity hash arguments.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new MigrationCallback(this, 3, 4),
        "def9aaf6e3447c1016d2b4d4cae04ae7", "7ae26ab1faa5fc8d429585d50eaed823");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
            androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
                    .name(config.name)
                    .callback(_openCallback)
                    .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final Map getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning it needs no type converters.
    final HashMap map = new HashMap<>();
    map.put(ScanUsageDao.class, Collections.emptyList());
    map.put(UsageDao.class, Collections.emptyList());
    map.put(UsageDataStore.class, Collections.emptyList());
    return map;
  }

  // Accessors for the open helper callback, which lives outside this class
  public static List getCallbacks(UsageDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbackList(UsageDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Stores the opened database and then initialises the invalidation tracker on it.
   */
  public static void setDatabase(UsageDataBase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    impl.internalInitInvalidationTracker(database);
  }

  public static List getRegisteredCallbacks(UsageDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty, so only the three named tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scan_usage","wrs_usage","social_usage");
  }

  @Override
  public final void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scan_usage`");
      _db.execSQL("DELETE FROM `wrs_usage`");
      _db.execSQL("DELETE FROM `social_usage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not it succeeded. VACUUM runs only when
      // StringFormatter.queryInTransaction returns false for the full WAL checkpoint.
      if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final ScanUsageDao scanUsageDao() {
    if (_scanUsageDao != null) {
      return _scanUsageDao;
    } else {
      // Double-checked locking on this database: at most one DAO is created even when several
      // threads call at once, and later calls skip the lock.
      synchronized(this) {
        if(_scanUsageDao == null) {
          _scanUsageDao = new ScanUsageDao(this);
        }
        return _scanUsageDao;
      }
    }
  }

  @Override
  public final UsageDao wrsUsageDao() {
    if (_wrsUsageDao != null) {
      return _wrsUsageDao;
    } else {
      synchronized(this) {
        if(_wrsUsageDao == null) {
          _wrsUsageDao = new UsageDao(this, 1);
        }
        return _wrsUsageDao;
      }
    }
  }

  @Override
  public final UsageDataStore socialUsageDao() {
    if (_socialUsageDao != null) {
      return _socialUsageDao;
    } else {
      synchronized(this) {
        if(_socialUsageDao == null) {
          _socialUsageDao = new UsageDataStore(this);
        }
        return _socialUsageDao;
      }
    }
  }

  @Override
  public final List getAutoMigrations(Map map) {
    // No auto-migrations; a fresh empty list is returned on each call, like the empty spec set
    // below.
    return new ArrayList<>();
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }
}

/*
 * Room implementation of ScanCacheDB. It builds the SQLite open helper from the
 * DatabaseConfiguration, registers the tables mars_sdk_task_key and local_scan_returns with the
 * invalidation tracker, and clears both in one transaction. It creates each DAO on first request
 * with double-checked locking on a volatile field. It declares no type converters, auto-migration
 * specs or auto-migrations.
 */
package com.pelsavio.tmmssuite.scan.internal.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.callbacks3.SqlDatabase;
import delegate.WorkSpecRecord;
import app.scan.cache.LocalScanReturnsDao;
import cachedao.MarsTaskKeyDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.BaseMigration;

import sqlite.OpenHelper;

import text.StringFormatter;

public final class ScanCacheDB_Impl extends ScanCacheDB {
  /**
   * Null until marsTaskKeyDao first runs. volatile lets the unlocked fast path see a fully
   * constructed DAO.
   */
  public volatile MarsTaskKeyDao _marsTaskKeyDao;

  public volatile LocalScanReturnsDao _localScanReturnsDao;

  @Override
  public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // WorkSpecRecord(this, 1, 8) is the open delegate. The two hex strings go to RoomOpenHelper as
    // the identity hash and legacy identity hash it checks against an existing database file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new WorkSpecRecord(this, 1, 8),
        "baa7310491576ea56df1273d0040630b", "4728bf673f26f537045414a36b069dc2");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
            androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
                    .name(config.name)
                    .callback(_openCallback)
                    .build();
    // The helper is created by the factory carried in config, using config.name as the database
    // name.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final var _shadowTablesMap = new HashMap<String, String>(0);
    final var _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables notify observers of changes. Empty maps mean no shadow tables and no
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mars_sdk_task_key", "local_scan_returns");
  }

  @Override
  public final void clearAllTables() {
    // Refuses to run on the main thread, because both deletes and the checkpoint do blocking I/O.
    super.assertNotMainThread();
    final var _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If the second throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the first back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mars_sdk_task_key`");
      _db.execSQL("DELETE FROM `local_scan_returns`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction because VACUUM cannot run inside a transaction. It only runs
      // when checkpointSucceeded reports false for the FULL WAL checkpoint.
      if(!StringFormatter.checkpointSucceeded(_db,"PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final var _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO maps to an empty list: no type converters are required.
    _typeConvertersMap.put(LocalScanReturnsDao.class, Collections.emptyList());
    _typeConvertersMap.put(MarsTaskKeyDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Static accessors for the inherited callback list and database field.
  public static List getCallbacks1(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks2(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks3(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks4(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks5(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks6(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks7(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(ScanCacheDB_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase database) {
    // mDatabase is assigned before the invalidation tracker is initialised with the same database.
    impl.mDatabase = database;
    impl.internalInitInvalidationTracker(database);
  }

  public static List getCallbacks8(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks9(ScanCacheDB_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final var _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    final var _autoMigrations = Arrays.asList(new BaseMigration[0]);
    return _autoMigrations;
  }

  /**
   * The fast path returns without locking. Under the lock the field is re-checked, so two racing
   * threads still create only one MarsTaskKeyDao.
   */
  @Override
  public final MarsTaskKeyDao marsTaskKeyDao() {
    if (_marsTaskKeyDao != null) {
      return _marsTaskKeyDao;
    } else {
      synchronized(this) {
        if(_marsTaskKeyDao == null) {
          _marsTaskKeyDao = new MarsTaskKeyDao(this);
        }
        return _marsTaskKeyDao;
      }
    }
  }

  @Override
  public final LocalScanReturnsDao localScanReturnsDao() {
    // Same double-checked pattern as marsTaskKeyDao, guarded by the same monitor (this).
    if (_localScanReturnsDao != null) {
      return _localScanReturnsDao;
    } else {
      synchronized(this) {
        if(_localScanReturnsDao == null) {
          // The second argument 0 is passed unchanged to the DAO.
          _localScanReturnsDao = new LocalScanReturnsDao(this, 0);
        }
        return _localScanReturnsDao;
      }
    }
  }
}

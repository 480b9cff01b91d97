/*
 * Sets up the SQLite store behind the scan cache with two tables, mars_sdk_task_key and
 * local_scan_returns, each keyed by a four-column composite key, and hands out one lazily built
 * DAO per table. createOpenHelper wires a RoomOpenHelper delegate at schema version 1 whose
 * callbacks create, drop, validate and open the schema. The invalidation tracker watches the same
 * two tables so observers hear about writes. clearAllTables empties both tables in one
 * transaction, then checkpoints the WAL and vacuums the file. Both DAO getters lock on this
 * instance's monitor.
 */
package com.pelsavio.tmmssuite.scan.cache;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cachedao.LocalScanReturnDao;
import cachedao.LocalScanReturnDao_Impl;
import cachedao.TaskKeyDao;
import cachedao.TaskKeyDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanCacheDB_Impl extends ScanCacheDB {
  private volatile TaskKeyDao _taskKeyDao;

  private volatile LocalScanReturnDao _localScanReturnDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 1 with the file's stored version to choose between creating,
    // migrating or just opening; the two strings after the delegate are the identity hashes it
    // checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The primary key spans name, version_code, file_size and last_modified, so a file whose
        // size or modification time changes is stored under a new key rather than overwriting its
        // old task_key row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mars_sdk_task_key` (`name` TEXT NOT NULL, `version_code` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `task_key` TEXT NOT NULL, PRIMARY KEY(`name`, `version_code`, `file_size`, `last_modified`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_scan_returns` (`package_name` TEXT NOT NULL, `version_code` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `is_malware` INTEGER NOT NULL, `malware_name` TEXT, `pattern_version_code` TEXT, `scanned_time` INTEGER NOT NULL, PRIMARY KEY(`package_name`, `version_code`, `file_size`, `last_modified`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on one fixed row id keeps a single identity row across repeated
        // creation; the stored hash must match the first hash passed to RoomOpenHelper for the
        // file to open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'baa7310491576ea56df1273d0040630b')");
      }

      // Used on destructive migration: drops only the two entity tables, leaving room_master_table
      // for createAllTables to overwrite, then lets each registered callback react.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `mars_sdk_task_key`");
        db.execSQL("DROP TABLE IF EXISTS `local_scan_returns`");
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      // Stores the connection in mDatabase and sets up Room's internal state, including the
      // invalidation tracker, before user callbacks run, so their queries see a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitRoomDatabase(db);
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      // Removes Room's FTS sync triggers before migration steps run, so they cannot fire against
      // tables that are being changed.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
      // in the file; the first mismatch returns a failed result carrying both descriptions, which
      // makes the open fail.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsMarsSdkTaskKey = new HashMap<String, TableInfo.Column>(5);
        // The fourth argument is the column's position in the primary key, counting from 1, with 0
        // meaning not in the key: name is 1 and last_modified is 4, matching PRIMARY KEY(name,
        // version_code, file_size, last_modified).
        _columnsMarsSdkTaskKey.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarsSdkTaskKey.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarsSdkTaskKey.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarsSdkTaskKey.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarsSdkTaskKey.put("task_key", new TableInfo.Column("task_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarsSdkTaskKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarsSdkTaskKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarsSdkTaskKey = new TableInfo("mars_sdk_task_key", _columnsMarsSdkTaskKey, _foreignKeysMarsSdkTaskKey, _indicesMarsSdkTaskKey);
        final TableInfo _existingMarsSdkTaskKey = TableInfo.read(db, "mars_sdk_task_key");
        if (! _infoMarsSdkTaskKey.equals(_existingMarsSdkTaskKey)) {
          return new RoomOpenHelper.ValidationResult(false, "mars_sdk_task_key(com.pelsavio.tmmssuite.scan.cache.entity.MarsTaskKeyEntity).\n"
                  + " Expected:\n" + _infoMarsSdkTaskKey + "\n"
                  + " Found:\n" + _existingMarsSdkTaskKey);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalScanReturns = new HashMap<String, TableInfo.Column>(8);
        _columnsLocalScanReturns.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScanReturns.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScanReturns.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScanReturns.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScanReturns.put("is_malware", new TableInfo.Column("is_malware", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // malware_name and pattern_version_code are the only columns with notNull false, matching
        // the CREATE statement, where they lack NOT NULL.
        _columnsLocalScanReturns.put("malware_name", new TableInfo.Column("malware_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScanReturns.put("pattern_version_code", new TableInfo.Column("pattern_version_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScanReturns.put("scanned_time", new TableInfo.Column("scanned_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalScanReturns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalScanReturns = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalScanReturns = new TableInfo("local_scan_returns", _columnsLocalScanReturns, _foreignKeysLocalScanReturns, _indicesLocalScanReturns);
        final TableInfo _existingLocalScanReturns = TableInfo.read(db, "local_scan_returns");
        if (! _infoLocalScanReturns.equals(_existingLocalScanReturns)) {
          return new RoomOpenHelper.ValidationResult(false, "local_scan_returns(com.pelsavio.tmmssuite.scan.cache.entity.LocalScanRetEntity).\n"
                  + " Expected:\n" + _infoLocalScanReturns + "\n"
                  + " Found:\n" + _existingLocalScanReturns);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "baa7310491576ea56df1273d0040630b", "4728bf673f26f537045414a36b069dc2");
    // The helper factory from the configuration builds the helper; the name chooses the database
    // file, and null means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the two tables whose writes notify observers; the shadow-table and view maps stay empty
  // because no FTS tables or views exist here.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mars_sdk_task_key","local_scan_returns");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the deletes and
    // VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mars_sdk_task_key`");
      _db.execSQL("DELETE FROM `local_scan_returns`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the WAL and reclaim freed space once no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when endTransaction still
      // leaves one open, for example one held by an outer caller.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, so Room can check
  // that the supplied converters cover them.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TaskKeyDao.class, TaskKeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalScanReturnDao.class, LocalScanReturnDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // There are no auto-migrations, and Arrays.asList over an empty array gives a fixed-size empty
  // list that callers cannot add to.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy init: the volatile read skips the lock once the field is set, and the
  // second null check inside synchronized(this) makes concurrent first calls share one
  // LocalScanReturnDao_Impl.
  @Override
  public LocalScanReturnDao getCacheDao() {
    if (_localScanReturnDao != null) {
      return _localScanReturnDao;
    } else {
      synchronized(this) {
        if(_localScanReturnDao == null) {
          _localScanReturnDao = new LocalScanReturnDao_Impl(this);
        }
        return _localScanReturnDao;
      }
    }
  }

  // Builds the TaskKeyDao the same way, locking on the same monitor as getCacheDao.
  @Override
  public TaskKeyDao getFileCacheDao() {
    if (_taskKeyDao != null) {
      return _taskKeyDao;
    } else {
      synchronized(this) {
        if(_taskKeyDao == null) {
          _taskKeyDao = new TaskKeyDao_Impl(this);
        }
        return _taskKeyDao;
      }
    }
  }
}

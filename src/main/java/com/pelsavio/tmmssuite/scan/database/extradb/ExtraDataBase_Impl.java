/*
 * Sets up the SQLite store for two per-file app record tables, repackApps and vulApps, each keyed
 * by file_path alone, and hands out one lazily built DAO per table. createOpenHelper gives
 * RoomOpenHelper a delegate at schema version 2 whose callbacks create, drop, validate and open
 * the two tables; the identity hash in room_master_table ties the file to this schema. Both tables
 * share the mars_result_code, mars_privacy_risk_level, mars_leak_bitmap and mars_timestamp
 * columns. The invalidation tracker watches both tables, and both DAO getters lock on this
 * instance's monitor.
 */
package com.pelsavio.tmmssuite.scan.database.extradb;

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

import ee.RepackAppDao;
import ee.RepackAppDao_Impl;
import ee.VulAppDao;
import ee.VulAppDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtraDataBase_Impl extends ExtraDataBase {
  private volatile VulAppDao _vulAppDao;

  private volatile RepackAppDao _repackAppDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 2 with the file's stored version and, for a lower one, looks
    // for migrations in the configuration; the two strings after the delegate are the identity
    // hashes checked against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // file_path is the sole primary key, so each path holds at most one row; pkg_name,
        // app_name and mars_leak_bitmap are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `repackApps` (`file_path` TEXT NOT NULL, `pkg_name` TEXT, `app_name` TEXT, `app_file_type` INTEGER NOT NULL, `ori_sha1` TEXT NOT NULL, `ori_label` TEXT NOT NULL, `ori_url` TEXT NOT NULL, `ori_website` TEXT NOT NULL, `ori_pkg_name` TEXT NOT NULL, `ori_category` INTEGER NOT NULL, `is_original` INTEGER NOT NULL, `mars_result_code` INTEGER NOT NULL, `mars_privacy_risk_level` INTEGER NOT NULL, `mars_leak_bitmap` TEXT, `mars_timestamp` INTEGER NOT NULL, PRIMARY KEY(`file_path`))");
        // Unlike repackApps, pkg_name and app_name are NOT NULL here, leaving mars_leak_bitmap as
        // the only nullable column; high_list, medium_list and low_list are stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vulApps` (`file_path` TEXT NOT NULL, `pkg_name` TEXT NOT NULL, `app_name` TEXT NOT NULL, `app_file_type` INTEGER NOT NULL, `risk` INTEGER NOT NULL, `bitmap` TEXT NOT NULL, `high_list` TEXT NOT NULL, `medium_list` TEXT NOT NULL, `low_list` TEXT NOT NULL, `mars_result_code` INTEGER NOT NULL, `mars_privacy_risk_level` INTEGER NOT NULL, `mars_leak_bitmap` TEXT, `mars_timestamp` INTEGER NOT NULL, PRIMARY KEY(`file_path`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps exactly one identity row, which must match the first hash passed to RoomOpenHelper
        // for the file to open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2733b0235285065040a2f70015b23bbc')");
      }

      // On a destructive migration both entity tables are dropped, then each registered callback's
      // onDestructiveMigration runs on the same connection; room_master_table is left for
      // createAllTables to overwrite.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `repackApps`");
        db.execSQL("DROP TABLE IF EXISTS `vulApps`");
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a fresh file, handing the new database to each registered
      // callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      // Assigns mDatabase and initializes Room's internal state, including the invalidation
      // tracker, before user onOpen callbacks see the connection.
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

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after migration, since neither table has FTS triggers to restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table, checking repackApps before vulApps, and
      // compares it with TableInfo.read on the real file; the first difference returns a failed
      // result with Expected and Found text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsRepackApps = new HashMap<String, TableInfo.Column>(15);
        // file_path has primary key position 1, the only non-zero position in this table, matching
        // PRIMARY KEY(file_path); every other column passes 0.
        _columnsRepackApps.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The third argument is notNull; false here mirrors the nullable pkg_name in the CREATE
        // statement, and any difference in type, nullability or key position fails validation.
        _columnsRepackApps.put("pkg_name", new TableInfo.Column("pkg_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("app_file_type", new TableInfo.Column("app_file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("ori_sha1", new TableInfo.Column("ori_sha1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("ori_label", new TableInfo.Column("ori_label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("ori_url", new TableInfo.Column("ori_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("ori_website", new TableInfo.Column("ori_website", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("ori_pkg_name", new TableInfo.Column("ori_pkg_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("ori_category", new TableInfo.Column("ori_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("is_original", new TableInfo.Column("is_original", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("mars_result_code", new TableInfo.Column("mars_result_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("mars_privacy_risk_level", new TableInfo.Column("mars_privacy_risk_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("mars_leak_bitmap", new TableInfo.Column("mars_leak_bitmap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepackApps.put("mars_timestamp", new TableInfo.Column("mars_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRepackApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRepackApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRepackApps = new TableInfo("repackApps", _columnsRepackApps, _foreignKeysRepackApps, _indicesRepackApps);
        final TableInfo _existingRepackApps = TableInfo.read(db, "repackApps");
        // TableInfo equality compares the column maps, foreign keys and indices, so a column added
        // outside this schema also fails the check.
        if (! _infoRepackApps.equals(_existingRepackApps)) {
          return new RoomOpenHelper.ValidationResult(false, "repackApps(com.pelsavio.tmmssuite.scan.database.extradb.RepackEntry).\n"
                  + " Expected:\n" + _infoRepackApps + "\n"
                  + " Found:\n" + _existingRepackApps);
        }
        final HashMap<String, TableInfo.Column> _columnsVulApps = new HashMap<String, TableInfo.Column>(13);
        _columnsVulApps.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("pkg_name", new TableInfo.Column("pkg_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("app_name", new TableInfo.Column("app_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("app_file_type", new TableInfo.Column("app_file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("risk", new TableInfo.Column("risk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("bitmap", new TableInfo.Column("bitmap", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("high_list", new TableInfo.Column("high_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("medium_list", new TableInfo.Column("medium_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("low_list", new TableInfo.Column("low_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("mars_result_code", new TableInfo.Column("mars_result_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("mars_privacy_risk_level", new TableInfo.Column("mars_privacy_risk_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // mars_leak_bitmap is the only column in this map with notNull false, matching its lack of
        // NOT NULL in vulApps.
        _columnsVulApps.put("mars_leak_bitmap", new TableInfo.Column("mars_leak_bitmap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVulApps.put("mars_timestamp", new TableInfo.Column("mars_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVulApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVulApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVulApps = new TableInfo("vulApps", _columnsVulApps, _foreignKeysVulApps, _indicesVulApps);
        final TableInfo _existingVulApps = TableInfo.read(db, "vulApps");
        if (! _infoVulApps.equals(_existingVulApps)) {
          return new RoomOpenHelper.ValidationResult(false, "vulApps(com.pelsavio.tmmssuite.scan.database.extradb.VulEntry).\n"
                  + " Expected:\n" + _infoVulApps + "\n"
                  + " Found:\n" + _existingVulApps);
        }
        // Reached only when both tables match, letting RoomOpenHelper continue opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2733b0235285065040a2f70015b23bbc", "55a7d70e6227cfc70b318ab119642180");
    // The factory from the configuration builds the helper; the configuration's name chooses the
    // file, and null means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers are notified on writes to repackApps and vulApps; the maps are empty because there
  // are no FTS shadow tables or views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "repackApps","vulApps");
  }

  // Pairs each DAO interface with the converter classes its implementation reports, for Room to
  // check against the supplied converters.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RepackAppDao.class, RepackAppDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VulAppDao.class, VulAppDao_Impl.getRequiredConverters());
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

  // Returns the VulAppDao through double-checked lazy init: the volatile read avoids the lock
  // after first use, and the re-check under synchronized(this) keeps a single VulAppDao_Impl.
  @Override
  public VulAppDao getExtraItemDao() {
    if (_vulAppDao != null) {
      return _vulAppDao;
    } else {
      synchronized(this) {
        if(_vulAppDao == null) {
          _vulAppDao = new VulAppDao_Impl(this);
        }
        return _vulAppDao;
      }
    }
  }

  // Lazily builds the single RepackAppDao_Impl the same way, locking on the same monitor as
  // getExtraItemDao.
  @Override
  public RepackAppDao getExtraDao() {
    if (_repackAppDao != null) {
      return _repackAppDao;
    } else {
      synchronized(this) {
        if(_repackAppDao == null) {
          _repackAppDao = new RepackAppDao_Impl(this);
        }
        return _repackAppDao;
      }
    }
  }
}

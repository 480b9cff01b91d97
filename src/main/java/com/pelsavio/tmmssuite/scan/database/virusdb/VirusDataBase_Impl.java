/*
 * Backs VirusDataBase with a SQLite file holding a single `detected` table of scan results at
 * schema version 3, and hands out one shared ScanResultDao. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates that table. The delegate also
 * forwards lifecycle calls to the registered callbacks and starts invalidation tracking when the
 * database opens. The remaining overrides report that there are no auto-migrations and which type
 * converters the DAO needs.
 */
package com.pelsavio.tmmssuite.scan.database.virusdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DatabaseUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ScanResultDao;
import dao.ScanResultDao_Impl;

public final class VirusDataBase_Impl extends VirusDataBase {
  /**
   * volatile makes the DAO fully visible to other threads that read it on the lock-free fast path
   * below.
   */
  private volatile ScanResultDao virusEntryDao;

  @Override
  public ScanResultDao getScanResultDao() {
    if (virusEntryDao != null) {
      return virusEntryDao;
    } else {
      // Double-checked locking: only the first concurrent callers contend for the lock, and
      // exactly one DAO is created per database instance.
      synchronized(this) {
        if(virusEntryDao == null) {
          virusEntryDao = new ScanResultDao_Impl(this);
        }
        return virusEntryDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the `detected` table is tracked for change notifications; there are no shadow or view
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "detected");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 3 and the two hash strings at the end are what RoomOpenHelper
    // compares against the stored schema to decide whether to create, migrate or validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `_id` is a non-null text primary key, and scanResultType must be non-null. The other
        // columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `detected` (`_id` TEXT NOT NULL, `malwareInfo` TEXT, `malwarePackageName` TEXT, `scanResultType` INTEGER NOT NULL, `scanResultDetail` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash so a later open can detect that the schema changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7ab77aa125372c5cbd685d95624c93f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migrations. It drops the data table and then lets every registered
        // callback react.
        _db.execSQL("DROP TABLE IF EXISTS `detected`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set up before user callbacks run, so
        // those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DatabaseUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected column shapes: name, type, not-null flag, primary-key position (1 only for
        // `_id`), default value, and source.
        final HashMap<String, TableInfo.Column> _columnsDetected = new HashMap<String, TableInfo.Column>(5);
        _columnsDetected.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsDetected.put("malwareInfo", new TableInfo.Column("malwareInfo", "TEXT", false, 0, null, 1));
        _columnsDetected.put("malwarePackageName", new TableInfo.Column("malwarePackageName", "TEXT", false, 0, null, 1));
        _columnsDetected.put("scanResultType", new TableInfo.Column("scanResultType", "INTEGER", true, 0, null, 1));
        _columnsDetected.put("scanResultDetail", new TableInfo.Column("scanResultDetail", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDetected = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDetected = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDetected = new TableInfo("detected", _columnsDetected, _foreignKeysDetected, _indicesDetected);
        final TableInfo _existingDetected = TableInfo.read(_db, "detected");
        // A mismatch between the expected and actual table makes validation fail with both
        // descriptions, and Room then refuses to open the database.
        if (! _infoDetected.equals(_existingDetected)) {
          return new RoomOpenHelper.ValidationResult(false, "detected(com.pelsavio.tmmssuite.scan.database.virusdb.VirusEntry).\n"
                  + " Expected:\n" + _infoDetected + "\n"
                  + " Found:\n" + _existingDetected);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c7ab77aa125372c5cbd685d95624c93f", "a4cb93b98f07cb639274972f7cfa38e9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The actual SQLite helper comes from the factory chosen in the configuration, wired to the
    // callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so any schema upgrade depends on migrations supplied when
    // the database is built.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required converters are reported so Room can check that matching converter
    // instances were registered.
    _typeConvertersMap.put(ScanResultDao.class, ScanResultDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}

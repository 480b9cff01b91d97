/*
 * Room database implementation for a single table, phishing_data, whose open helper creates,
 * validates and opens that table at schema version 1 and tracks changes to it. createOpenHelper
 * wires a RoomOpenHelper delegate into the SQLite helper factory from the configuration. When the
 * database opens, the delegate stores it and starts the invalidation tracker before the registered
 * callbacks run. clearAllTables deletes every row and then compacts the file, and getPhishDao
 * lazily builds one shared PhishingDao_Impl bound to this database.
 */
package com.pelsavio.phishdetect.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import phishcache.PhishingDao;
import phishcache.PhishingDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhishingDatabase_Impl extends PhishingDatabase {
  /**
   * Built on the first getPhishDao call; volatile so a thread that reads it as non-null outside
   * the lock also sees a fully constructed DAO.
   */
  private volatile PhishingDao dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that RoomOpenHelper compares with the version stored in the file
    // to decide between creating, opening or migrating.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // url is the primary key, so no two rows share a URL; only final_url and target may be
        // NULL, and the flag columns has_favicon and is_phishing are stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `phishing_data` (`url` TEXT NOT NULL, `final_url` TEXT, `target` TEXT, `has_favicon` INTEGER NOT NULL, `favicon_similarity` REAL NOT NULL, `dom_risk_score` INTEGER NOT NULL, `phish_similarity_score` INTEGER NOT NULL, `is_phishing` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `record_timestamp` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // room_master_table holds one row, id 42, whose identity_hash is the same string passed as
        // the first hash to RoomOpenHelper below, so on open Room can tell whether the file was
        // written with this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30de7bdbaae28f6040f73a5b327437d9')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `phishing_data`");
        // Callbacks are told only after the table is dropped; mCallbacks is null-checked because
        // no callbacks may have been registered.
        if (PhishingDatabase_Impl.this.mCallbacks != null) {
          final int size = PhishingDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < size; _i++) {
            PhishingDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (PhishingDatabase_Impl.this.mCallbacks != null) {
          final int size = PhishingDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < size; _i++) {
            PhishingDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and before user
        // callbacks run, so both see the database that has just been opened.
        PhishingDatabase_Impl.this.mDatabase = db;
        PhishingDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (PhishingDatabase_Impl.this.mCallbacks != null) {
          final int size = PhishingDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < size; _i++) {
            PhishingDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Runs before migrations and drops FTS sync triggers; this schema's only table is a plain
        // one.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Builds the expected schema: each Column gets the name, SQLite type, not-null flag and
        // primary-key position (1 for url, 0 for the rest), with no default value, and these must
        // agree with the CREATE TABLE statement above.
        final HashMap<String, TableInfo.Column> _columnsPhishingData = new HashMap<String, TableInfo.Column>(10);
        _columnsPhishingData.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("final_url", new TableInfo.Column("final_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("target", new TableInfo.Column("target", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("has_favicon", new TableInfo.Column("has_favicon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("favicon_similarity", new TableInfo.Column("favicon_similarity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("dom_risk_score", new TableInfo.Column("dom_risk_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("phish_similarity_score", new TableInfo.Column("phish_similarity_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("is_phishing", new TableInfo.Column("is_phishing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhishingData.put("record_timestamp", new TableInfo.Column("record_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected table has no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhishingData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhishingData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhishingData = new TableInfo("phishing_data", _columnsPhishingData, _foreignKeysPhishingData, _indicesPhishingData);
        // The live table definition is read from the file and compared with the expected one; on
        // any difference the result is invalid and carries both definitions, and RoomOpenHelper
        // raises an error instead of opening.
        final TableInfo _existingPhishingData = TableInfo.read(db, "phishing_data");
        if (! _infoPhishingData.equals(_existingPhishingData)) {
          return new RoomOpenHelper.ValidationResult(false, "phishing_data(com.pelsavio.phishdetect.cache.PhishingDataEntity).\n"
                  + " Expected:\n" + _infoPhishingData + "\n"
                  + " Found:\n" + _existingPhishingData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "30de7bdbaae28f6040f73a5b327437d9", "b8ba61c13bf3789ddfcc0e633fa30437");
    // The helper uses the caller's context and file name, with the RoomOpenHelper as its callback,
    // so create, open and upgrade events all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which concrete SQLite helper is returned.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread, because the DELETE, checkpoint and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction so it removes all rows or none; endTransaction in the
      // finally block rolls back if setTransactionSuccessful was not reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `phishing_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // VACUUM cannot run inside a transaction, so it follows the checkpoint once it has ended.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If an outer transaction is still open after endTransaction, VACUUM is skipped and the
      // freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // This database declares no auto-migrations and, below, no auto-migration specs.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // phishing_data is the only observed table; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "phishing_data");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters that PhishingDao_Impl reports it needs, so Room can check them against
    // those supplied in the configuration.
    _typeConvertersMap.put(PhishingDao.class, PhishingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PhishingDao getPhishDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock makes two threads racing on the first call share one DAO.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if (dao == null) {
          dao = new PhishingDao_Impl(this);
        }
        return dao;
      }
    }
  }
}

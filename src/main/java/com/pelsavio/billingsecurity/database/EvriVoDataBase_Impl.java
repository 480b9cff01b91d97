/*
 * Room database implementation with two tables, EvriVoHistory and EvriVoApprovedApp. It builds the
 * SQLite open helper around a delegate and two schema hash strings, tells the invalidation tracker
 * which tables to watch, and empties both tables in one transaction. Each DAO is created lazily,
 * at most once, using double-checked locking on a volatile field. Static accessors let the
 * open-helper delegate read the callback list and install the opened database.
 */
package com.pelsavio.billingsecurity.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.callbacks3.SqlDatabase;

import migration.OpenHelperDelegate;

import app.evrivo.db.DeviceInfoBuilder;

import text.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class EvriVoDataBase_Impl extends EvriVoDataBase {
  public volatile DeviceInfoBuilder historyDao;

  public volatile app.evrivo.approved.ApprovedAppDao approvedAppDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper uses the two hash strings to check the schema identity recorded in the
    // database file when it opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(this, 2, 1), "3466892fe06cc76dd09d427eb87c0a80", "152e1ea2d513b787c0b30bf09f4e1834");
    final Context context = config.context;

    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _configuration = _builder.build();
    // The factory supplied in the configuration builds the actual helper, and the file name comes
    // from config.name.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_configuration);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names are tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EvriVoHistory","EvriVoApprovedApp");
  }

  @Override
  public final void clearAllTables() {
    // This throws on the main thread even though the builder allows main-thread queries, so
    // callers must clear from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EvriVoHistory`");
      _db.execSQL("DELETE FROM `EvriVoApprovedApp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!StringFormatter.queryInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO maps to an empty list because neither needs type converters.
    _typeConvertersMap.put(DeviceInfoBuilder.class, Collections.emptyList());
    _typeConvertersMap.put(app.evrivo.approved.ApprovedAppDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Accessors for the open helper delegate, which cannot reach the protected fields directly
  public static List accessCallbacks(EvriVoDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List readCallbacks(EvriVoDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * The database is stored before the invalidation tracker is initialized on it.
   */
  public static void setDatabase(EvriVoDataBase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
      impl.internalInitInvalidationTracker(database);
  }

  public static List fetchCallbacks(EvriVoDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations or specs, so schema upgrades rely on the migration the builder
    // adds in getInstance.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(
      Map autoMigrationSpecs) {
    List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final DeviceInfoBuilder getHistoryDao() {
    // Once the field is set, the volatile read skips the lock. Inside the lock a second null check
    // keeps two racing threads from each creating a DAO.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new DeviceInfoBuilder(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public final app.evrivo.approved.ApprovedAppDao getApprovedAppDao() {
    // This uses the same double-checked pattern as getHistoryDao and locks on the same database
    // instance.
    if (approvedAppDao != null) {
      return approvedAppDao;
    } else {
      synchronized(this) {
        if(approvedAppDao == null) {
          approvedAppDao = new app.evrivo.approved.ApprovedAppDao(this);
        }
        return approvedAppDao;
      }
    }
  }
}

/*
 * Implements the Room database over the tables wifi_history and TrustedWifi. It opens SQLite
 * through a RoomOpenHelper built around an OpenHelperDelegate at schema version 2, and registers
 * both tables with the invalidation tracker. It clears both tables together and creates the single
 * WifiDao lazily. The delegate's onOpen hands the live connection back through setDatabase, and
 * only after that is the invalidation tracker set up.
 */
package com.pelsavio.tmmssuite.wifisecurity.internel.database;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import migration.OpenHelperDelegate;

import migration.BaseMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import telnotec.WifiDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiDataBase_Impl extends WifiDataBase {
  public volatile WifiDao _wifiDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings go to Room unchanged, for its identity check against the schema stored
    // in the database file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 2, 14), "aa6ff8f7165b7d2d80e43948bdd40655", "4938301d73062ded84d619e452c407f9");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    // The configuration's factory chooses the concrete helper, and the builder gives it the name
    // and the open callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so both maps stay empty. The table names listed here
    // must match the ones deleted in clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifi_history","TrustedWifi");
  }

  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so observers never see one table emptied and the
      // other still full.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wifi_history`");
      _db.execSQL("DELETE FROM `TrustedWifi`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint writes the log back to the main file. VACUUM runs only outside a
      // transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WifiDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations are declared, so this is an empty list.
    return Arrays.asList(new BaseMigration[0]);
  }

  @Override
  public final WifiDao wifiDao() {
    // Double-checked locking. Thanks to the volatile field, most calls skip the lock. The second
    // null check under the lock stops two threads from each creating a DAO.
    if (_wifiDao != null) {
      return _wifiDao;
    } else {
      synchronized(this) {
        if(_wifiDao == null) {
          _wifiDao = new WifiDao(this);
        }
        return _wifiDao;
      }
    }
  }

  /** Hands the opened connection to the database (called by the schema delegate's onOpen). */
  public static void setDatabase(WifiDataBase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    impl.internalInitInvalidationTracker(database);
  }
}

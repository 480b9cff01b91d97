/*
 * Room implementation of ExtraDataBase. It builds the open helper from the configuration, tracks
 * and clears the tables repackApps and vulApps, and lazily creates the LorvoViaTimer and
 * ThrowableBuilder DAOs once each under the instance lock. Type converter, auto-migration spec and
 * auto-migration lists are all empty.
 */
package com.pelsavio.tmmssuite.scan.internal.database.extradb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.callbacks3.SqlDatabase;
import delegate.WorkSpecRecord;
import app.melrebex.LorvoViaTimer;
import app.melrebex.ThrowableBuilder;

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

/**
 * Raw Set, List and Map return types come from the overridden signatures, which is why unchecked
 * warnings are suppressed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtraDataBase_Impl extends ExtraDataBase {
  // Null until repackAppDao first runs. volatile keeps the unlocked read in that method consistent
  // with the write under the lock.
  public volatile LorvoViaTimer _repackAppDao;

  public volatile ThrowableBuilder _vulAppDao;

  @Override
  public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // WorkSpecRecord(this, 3, 9) is the open delegate. The two hex strings are the identity hash
    // and legacy identity hash RoomOpenHelper verifies when opening the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new WorkSpecRecord(this, 3, 9),
        "ede77a94907d00473bd9b28eec8a4d24", "29e05d22cef359c7798070c8557fdcd2");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
            androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
                    .name(config.name)
                    .callback(_openCallback)
                    .build();
    // The database name and factory both come from config, so this class fixes neither.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final var _shadowTablesMap = new HashMap<String, String>(0);
    final var _viewTables = new HashMap<String, Set<String>>(0);
    // repackApps and vulApps are the only observed tables. A new table would have to be listed
    // here to notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "repackApps", "vulApps");
  }

  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread, since the deletes and checkpoint block.
    super.assertNotMainThread();
    final var _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers both deletes, so a failure in either leaves both tables as they
      // were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `repackApps`");
      _db.execSQL("DELETE FROM `vulApps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // VACUUM must run outside a transaction, hence its place after endTransaction. It runs only
      // when the FULL checkpoint reports failure.
      if(!StringFormatter.checkpointSucceeded(_db, "PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final var _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs a type converter.
    _typeConvertersMap.put(LorvoViaTimer.class, Collections.emptyList());
    _typeConvertersMap.put(ThrowableBuilder.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Static accessors for the inherited callback list and database field.
  public static List getCallbacks1(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks2(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks3(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks4(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks5(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks6(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks7(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(ExtraDataBase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase database) {
    // mDatabase is set first so the invalidation tracker is initialised against the same database.
    impl.mDatabase = database;
    impl.internalInitInvalidationTracker(database);
  }

  public static List getCallbacks8(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks9(ExtraDataBase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared.
    final var _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    // No auto-migrations are declared.
    final var _autoMigrations = Arrays.asList(new BaseMigration[0]);
    return _autoMigrations;
  }

  @Override
  public final LorvoViaTimer repackAppDao() {
    // Double-checked locking: the volatile read avoids the lock once the DAO exists, and the
    // re-check under the lock keeps racing threads from building two.
    if (_repackAppDao != null) {
      return _repackAppDao;
    } else {
      synchronized(this) {
        if(_repackAppDao == null) {
          _repackAppDao = new LorvoViaTimer(this);
        }
        return _repackAppDao;
      }
    }
  }

  @Override
  public final ThrowableBuilder vulAppDao() {
    // Uses the same monitor as repackAppDao, so creating one DAO briefly blocks a first request
    // for the other.
    if (_vulAppDao != null) {
      return _vulAppDao;
    } else {
      synchronized(this) {
        if(_vulAppDao == null) {
          _vulAppDao = new ThrowableBuilder(this);
        }
        return _vulAppDao;
      }
    }
  }
}

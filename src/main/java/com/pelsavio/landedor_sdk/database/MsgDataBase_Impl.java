/*
 * Implements the Room database for the single msg_table: the open helper built in createOpenHelper
 * creates, drops and validates that table, the invalidation tracker watches it, and MsgDao() hands
 * out one shared MsgDao_Impl. RoomOpenHelper compares the identity hash written into
 * room_master_table with the hash passed to it, which is how it tells a matching schema from one
 * that needs migration. clearAllTables relies on getOpenHelper, so the helper from
 * createOpenHelper must exist before any clear. The column set appears twice, in createAllTables
 * and in onValidateSchema, and the two must stay identical.
 */
package com.pelsavio.landedor_sdk.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import androidx.sqlite.db.SupportSQLiteDatabase;

import text.StringFormatter;

public final class MsgDataBase_Impl extends MsgDataBase {
  /**
   * Volatile so the unlocked read in MsgDao() sees a fully constructed DAO once another thread has
   * published it.
   */
  private volatile MsgDao _msgDao;

  @Override
  public void clearAllTables() {
    // Room rejects this call from the main thread unless the configuration allows main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Running the delete inside Room's transaction lets a failure roll it back, because
      // setTransactionSuccessful is then never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `msg_table`");
      super.setTransactionSuccessful();
    } finally {
      // In the finally block so the transaction is closed even when the DELETE throws.
      super.endTransaction();
      // Vacuum only when the checkpoint query does not leave the database inside a transaction
      if (!StringFormatter.queryAndCheckTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
        // SQLite refuses VACUUM inside a transaction, which is why it comes only after
        // endTransaction.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views, so the tracker observes
    // msg_table alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "msg_table");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version; the two strings that follow are the identity hash and the
    // legacy hash used to check the stored schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column names, types, NOT NULL flags and the primary key must match the TableInfo built
        // in onValidateSchema, or validation fails on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `msg_table` (`_id` TEXT NOT NULL, `token` TEXT, `sequence` TEXT, `messageType` INTEGER NOT NULL, `messageText` TEXT, `imageUrl` TEXT, `videoUrl` TEXT, `mDate` INTEGER, `stopremote` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; INSERT OR REPLACE overwrites it when tables are
        // recreated, so it keeps matching the hash passed at the end of the delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8571be0f38e39bb551be883bfd9fd27e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this for a destructive migration and recreates the table afterwards;
        // registered callbacks are told after the drop.
        db.execSQL("DROP TABLE IF EXISTS `msg_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised and before the callbacks run, so each
        // of them sees the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each column gives primary-key position (1 only for _id), type, default and a
        // not-null flag; these must match the CREATE TABLE statement exactly, or the equality
        // check below reports a mismatch.
        final HashMap<String, TableInfo.Column> _columnsMsgTable = new HashMap<String, TableInfo.Column>(11);
        _columnsMsgTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsMsgTable.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("sequence", new TableInfo.Column("sequence", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, 1));
        _columnsMsgTable.put("messageText", new TableInfo.Column("messageText", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("mDate", new TableInfo.Column("mDate", "INTEGER", false, 0, null, 1));
        _columnsMsgTable.put("stopremote", new TableInfo.Column("stopremote", "INTEGER", true, 0, null, 1));
        _columnsMsgTable.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
        _columnsMsgTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgTable = new TableInfo("msg_table", _columnsMsgTable, _foreignKeysMsgTable, _indicesMsgTable);
        // Reads the schema actually on disk; equals compares its columns, foreign keys and indices
        // with the expected ones.
        final TableInfo _existingMsgTable = TableInfo.read(db, "msg_table");
        if (!_infoMsgTable.equals(_existingMsgTable)) {
          // The message carries both descriptions so a mismatch shows the expected schema beside
          // the one found.
          return new RoomOpenHelper.ValidationResult(false, "msg_table(com.pelsavio.landedor_sdk.database.MsgEntry).\n"
                  + " Expected:\n" + _infoMsgTable + "\n"
                  + " Found:\n" + _existingMsgTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8571be0f38e39bb551be883bfd9fd27e", "9e00d4b291b8266727137944ea921a2b");
    // The database name and the open callback come from the Room configuration; the factory in
    // that same configuration builds the real helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public MsgDao MsgDao() {
    // Fast path without locking once the DAO exists.
    if (_msgDao != null) {
      return _msgDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null create only one
        // MsgDao_Impl.
        if(_msgDao == null) {
          _msgDao = new MsgDao_Impl(this);
        }
        return _msgDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converters its implementation needs, so Room can check they were
    // supplied.
    _typeConvertersMap.put(MsgDao.class, MsgDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty because the database declares no auto-migration specs.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations, so moving between versions depends on migrations supplied elsewhere or
    // on a destructive rebuild.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }
}

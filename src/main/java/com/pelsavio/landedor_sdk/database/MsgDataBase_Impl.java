package com.pelsavio.landedor_sdk.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.bumptech.glide.c_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schema.TableColumn;
import schema.TableInfo;

import sqlite.DatabaseConnection;
import sqlite.PageEvent;

import text.StringFormatter;

/**
 * Room database implementation holding the single message table; its schema must match the entity
 * fields checked in onValidateSchema.
 */
public final class MsgDataBase_Impl extends MsgDataBase {
  private volatile MsgDao _msgDao;

  @Override
  public void clearAllTables() {
    // Deleting every row blocks on disk I/O, so calling this from the main thread is rejected
    // before any work starts.
    super.assertNotMainThread();
    final DatabaseConnection _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `msg_table`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction has to end before the checkpoint and VACUUM, because VACUUM cannot run
      // inside an open transaction.
      super.endTransaction();
      // Vacuum only when the checkpoint query does not leave the database inside a transaction
      if (!StringFormatter.queryAndCheckTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // "msg_table" is the only table observed; no shadow tables or views are tracked, so both maps
    // stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "msg_table");
  }

  @Override
  public sqlite.DatabaseOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2; changing any column requires raising this number and the identity hashes
    // passed below together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(DatabaseConnection db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `msg_table` (`_id` TEXT NOT NULL, `token` TEXT, `sequence` TEXT, `messageType` INTEGER NOT NULL, `messageText` TEXT, `imageUrl` TEXT, `videoUrl` TEXT, `mDate` INTEGER, `stopremote` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that is compared on open; it must equal the first hash
        // given to RoomOpenHelper or opening fails as a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8571be0f38e39bb551be883bfd9fd27e')");
      }

      @Override
      public void dropAllTables(DatabaseConnection db) {
        db.execSQL("DROP TABLE IF EXISTS `msg_table`");
        // Callbacks are optional, so a null list means no listeners are notified.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(DatabaseConnection db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(DatabaseConnection db) {
        // The connection is stored before the invalidation tracker and the callbacks run, so both
        // can use the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(DatabaseConnection db) {
        c_2.h(db);
      }

      @Override
      public void onPostMigrate(DatabaseConnection db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(DatabaseConnection db) {
        // Each TableColumn gives primary-key position (1 only for _id), type, default and a
        // not-null flag; these must match the CREATE TABLE statement exactly, or the equality
        // check below reports a mismatch.
        final HashMap<String, TableColumn> _columnsMsgTable = new HashMap<String, TableColumn>(11);
        _columnsMsgTable.put("_id", new TableColumn(1, "_id", "TEXT", null, true, 1));
        _columnsMsgTable.put("token", new TableColumn(0, "token", "TEXT", null, false, 1));
        _columnsMsgTable.put("sequence", new TableColumn(0, "sequence", "TEXT", null, false, 1));
        _columnsMsgTable.put("messageType", new TableColumn(0, "messageType", "INTEGER", null, true, 1));
        _columnsMsgTable.put("messageText", new TableColumn(0, "messageText", "TEXT", null, false, 1));
        _columnsMsgTable.put("imageUrl", new TableColumn(0, "imageUrl", "TEXT", null, false, 1));
        _columnsMsgTable.put("videoUrl", new TableColumn(0, "videoUrl", "TEXT", null, false, 1));
        _columnsMsgTable.put("mDate", new TableColumn(0, "mDate", "INTEGER", null, false, 1));
        _columnsMsgTable.put("stopremote", new TableColumn(0, "stopremote", "INTEGER", null, true, 1));
        _columnsMsgTable.put("isSent", new TableColumn(0, "isSent", "INTEGER", null, true, 1));
        _columnsMsgTable.put("state", new TableColumn(0, "state", "INTEGER", null, true, 1));
        final HashSet _foreignKeysMsgTable = new HashSet(0);
        final HashSet _indicesMsgTable = new HashSet(0);
        final TableInfo _infoMsgTable = new TableInfo("msg_table", _columnsMsgTable, _foreignKeysMsgTable, _indicesMsgTable);
        final TableInfo _existingMsgTable = TableInfo.read(db, "msg_table");
        // Any difference between the expected and the on-disk layout fails validation, and the
        // message lists both layouts.
        if (!_infoMsgTable.equals(_existingMsgTable)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_table(com.pelsavio.landedor_sdk.database.MsgEntry).\n"
                  + " Expected:\n" + _infoMsgTable + "\n"
                  + " Found:\n" + _existingMsgTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8571be0f38e39bb551be883bfd9fd27e", "9e00d4b291b8266727137944ea921a2b");
    final PageEvent _sqliteConfigBuilder = sqlite.OpenHelperConfiguration.builder(config.context);
    _sqliteConfigBuilder.name = config.name;
    _sqliteConfigBuilder.callback = _openCallback;
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  public MsgDao MsgDao() {
    // Double-checked lazy creation: the volatile field lets later calls skip the lock, and the
    // second null check inside the lock stops two threads from each building a MsgDao_Impl.
    if (_msgDao != null) {
      return _msgDao;
    } else {
      synchronized(this) {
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
    _typeConvertersMap.put(MsgDao.class, MsgDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<migration.BaseMigration> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so an empty list is returned.
    final List<migration.BaseMigration> _autoMigrations = Arrays.asList(new migration.BaseMigration[0]);
    return _autoMigrations;
  }
}

/*
 * Stores and reads MsgEntry rows in msg_table through a RoomDatabase. Inserts go through an
 * EntityInsertionAdapter that binds eleven columns into an INSERT OR REPLACE. The three delete
 * methods reuse SharedSQLiteStatement objects that are acquired before and released after each
 * call. Every write runs inside a transaction that is marked successful only after the statement
 * completes. The four read methods build a pooled RoomSQLiteQuery, copy each cursor row column by
 * column into a new MsgEntry, and always close the cursor and release the query in a finally
 * block. MsgDataBase$2 uses getSelfMediaMsg and insert to rewrite media URLs.
 */
package com.pelsavio.landedor_sdk.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dbutil.CursorColumns;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Use the DAO to issue queries to your database.
 */
@SuppressWarnings("unchecked")
public final class MsgDao_Impl implements MsgDao {
  /**
   * All reads and writes in this class, and all of the shared statements, are bound to this one
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement together with its binding of MsgEntry fields to
   * placeholders.
   */
  private final EntityInsertionAdapter<MsgEntry> __insertionAdapterOfMsgEntry;

  /**
   * The three shared statements let repeated calls reuse a compiled DELETE instead of recompiling
   * the SQL text on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMsgByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMsgByTypeId;

  public MsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgEntry = new EntityInsertionAdapter<MsgEntry>(__db) {
      @Override
      public String createQuery() {
        // When a new row conflicts with an existing one on a unique or primary key, SQLite deletes
        // the old row and inserts the new one. Calling insert again with an entry whose key
        // already exists therefore overwrites that row, which is how MsgDataBase$2 saves its
        // rewritten URLs.
        return "INSERT OR REPLACE INTO `msg_table` (`_id`,`token`,`sequence`,`messageType`,`messageText`,`imageUrl`,`videoUrl`,`mDate`,`stopremote`,`isSent`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MsgEntry value) {
        // Placeholders are 1-based and follow the column order in the INSERT text. If a column is
        // moved in that list, the index in every bind call below must move with it.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getToken() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getToken());
        }
        if (value.getSequence() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSequence());
        }
        // messageType is a primitive int, so it has no null branch and is bound as a long.
        statement.bindLong(4, value.getMessageType());
        if (value.getMessageText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getMessageText());
        }
        if (value.getImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getImageUrl());
        }
        if (value.getVideoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getVideoUrl());
        }
        // The date is a boxed Long, so a null date is stored as SQL NULL and not as 0.
        if (value.getDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getDate());
        }
        // Booleans are stored as integers, so stopremote true is stored as 1 and false as 0. The
        // read methods map any nonzero value back to true.
        final int _tmp;
        _tmp = value.isStopremote() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // isSent is an int and is stored exactly as given, so values other than 0 and 1 are kept.
        statement.bindLong(10, value.getIsSent());
        final int _tmp_1;
        _tmp_1 = value.getState() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
      }
    };
    // This statement has no WHERE clause, so it removes every row in msg_table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM msg_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMsgByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows whose messageType equals the bound id, leaving rows of other types
        // untouched.
        final String _query = "DELETE FROM msg_table where messageType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMsgByTypeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when both conditions match.
        final String _query = "DELETE FROM msg_table where messageType = ? and _id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the type converters this DAO needs.
   *
   * @return The list of converters (empty).
   */
  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed because every column maps to a String, an int, a Long or a boolean.
    return Collections.emptyList();
  }

  @Override
  public void insert(final MsgEntry msg) {
    // This Room check runs before any statement is touched, so a call made from an unsupported
    // transaction context fails before any data changes.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgEntry.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try block and released in finally after
    // endTransaction, so it is returned to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteMsgByType(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMsgByType.acquire();
    // The argument is bound before the transaction starts, and the statement keeps that binding
    // until it is released.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMsgByType.release(_stmt);
    }
  }

  @Override
  public void deleteMsgByTypeId(final int id, final String dbID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMsgByTypeId.acquire();
    _stmt.bindLong(1, id);
    // A null dbID is bound as SQL NULL. Because "_id = NULL" never evaluates to true in SQL, the
    // call then deletes nothing, and it does not throw.
    if (dbID == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, dbID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMsgByTypeId.release(_stmt);
    }
  }

  @Override
  public List<MsgEntry> getAllMsgs() {
    // Rows come back oldest-first by mDate. SQLite sorts NULL before any value in ascending order,
    // so entries with a null date come first.
    final String _sql = "SELECT * from msg_table order by mDate ASC";
    // The second argument is the number of bind arguments, which is zero here, and the pooled
    // query is returned in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor;
    // DBUtil.query is passed false and a null cancellation signal, so the query cannot be
    // cancelled once it has started.
    _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column indexes are computed once before the loop and reused for every row. A change to
      // the column list needs a matching change in all four read methods.
      final int _cursorIndexOfId = CursorColumns.r(_cursor, "_id");
      final int _cursorIndexOfToken = CursorColumns.r(_cursor, "token");
      final int _cursorIndexOfSequence = CursorColumns.r(_cursor, "sequence");
      final int _cursorIndexOfMessageType = CursorColumns.r(_cursor, "messageType");
      final int _cursorIndexOfMessageText = CursorColumns.r(_cursor, "messageText");
      final int _cursorIndexOfImageUrl = CursorColumns.r(_cursor, "imageUrl");
      final int _cursorIndexOfVideoUrl = CursorColumns.r(_cursor, "videoUrl");
      final int _cursorIndexOfDate = CursorColumns.r(_cursor, "mDate");
      final int _cursorIndexOfStopremote = CursorColumns.r(_cursor, "stopremote");
      final int _cursorIndexOfIsSent = CursorColumns.r(_cursor, "isSent");
      final int _cursorIndexOfState = CursorColumns.r(_cursor, "state");
      // The list is sized to the row count, so an empty table gives an empty list and never null.
      final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MsgEntry _item;
        _item = new MsgEntry();
        final String _tmpId;
        // Each nullable text column is checked with isNull first, so SQL NULL reaches the entry as
        // a Java null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final String _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getString(_cursorIndexOfSequence);
        }
        _item.setSequence(_tmpSequence);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMessageText;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessageText = null;
        } else {
          _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        }
        _item.setMessageText(_tmpMessageText);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _item.setVideoUrl(_tmpVideoUrl);
        final Long _tmpDate;
        // Checking for NULL keeps a missing mDate as null in the boxed Long, distinct from a
        // stored 0.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final boolean _tmpStopremote;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStopremote);
        // A stored 1 reads back as true and 0 as false, and any other nonzero value also reads as
        // true.
        _tmpStopremote = _tmp != 0;
        _item.setStopremote(_tmpStopremote);
        final int _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent);
        _item.setIsSent(_tmpIsSent);
        final boolean _tmpState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp_1 != 0;
        _item.setState(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgEntry> getMsgsByType(final int id) {
    // This uses the same oldest-first ordering as getAllMsgs, restricted to one messageType.
    final String _sql = "SELECT * from msg_table where messageType = ? order by mDate ASC";
    // Declares one bind argument, which is filled in at index 1 by the next two lines.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor;
    _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorColumns.r(_cursor, "_id");
      final int _cursorIndexOfToken = CursorColumns.r(_cursor, "token");
      final int _cursorIndexOfSequence = CursorColumns.r(_cursor, "sequence");
      final int _cursorIndexOfMessageType = CursorColumns.r(_cursor, "messageType");
      final int _cursorIndexOfMessageText = CursorColumns.r(_cursor, "messageText");
      final int _cursorIndexOfImageUrl = CursorColumns.r(_cursor, "imageUrl");
      final int _cursorIndexOfVideoUrl = CursorColumns.r(_cursor, "videoUrl");
      final int _cursorIndexOfDate = CursorColumns.r(_cursor, "mDate");
      final int _cursorIndexOfStopremote = CursorColumns.r(_cursor, "stopremote");
      final int _cursorIndexOfIsSent = CursorColumns.r(_cursor, "isSent");
      final int _cursorIndexOfState = CursorColumns.r(_cursor, "state");
      final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MsgEntry _item;
        _item = new MsgEntry();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final String _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getString(_cursorIndexOfSequence);
        }
        _item.setSequence(_tmpSequence);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMessageText;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessageText = null;
        } else {
          _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        }
        _item.setMessageText(_tmpMessageText);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _item.setVideoUrl(_tmpVideoUrl);
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final boolean _tmpStopremote;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStopremote);
        _tmpStopremote = _tmp != 0;
        _item.setStopremote(_tmpStopremote);
        final int _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent);
        _item.setIsSent(_tmpIsSent);
        final boolean _tmpState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp_1 != 0;
        _item.setState(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MsgEntry getMsgBySeq(final String seq) {
    // The query has no ORDER BY. If several rows share a sequence, the entry returned is whichever
    // one SQLite yields first.
    final String _sql = "SELECT * FROM msg_table where sequence = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null seq binds SQL NULL, and "sequence = NULL" matches no row, so the method then returns
    // null.
    if (seq == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seq);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor;
    _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorColumns.r(_cursor, "_id");
      final int _cursorIndexOfToken = CursorColumns.r(_cursor, "token");
      final int _cursorIndexOfSequence = CursorColumns.r(_cursor, "sequence");
      final int _cursorIndexOfMessageType = CursorColumns.r(_cursor, "messageType");
      final int _cursorIndexOfMessageText = CursorColumns.r(_cursor, "messageText");
      final int _cursorIndexOfImageUrl = CursorColumns.r(_cursor, "imageUrl");
      final int _cursorIndexOfVideoUrl = CursorColumns.r(_cursor, "videoUrl");
      final int _cursorIndexOfDate = CursorColumns.r(_cursor, "mDate");
      final int _cursorIndexOfStopremote = CursorColumns.r(_cursor, "stopremote");
      final int _cursorIndexOfIsSent = CursorColumns.r(_cursor, "isSent");
      final int _cursorIndexOfState = CursorColumns.r(_cursor, "state");
      final MsgEntry _result;
      // moveToFirst returns false on an empty result, which is what leads to the null return
      // below. Any rows after the first are ignored.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntry();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final String _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getString(_cursorIndexOfSequence);
        }
        _result.setSequence(_tmpSequence);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpMessageText;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessageText = null;
        } else {
          _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        }
        _result.setMessageText(_tmpMessageText);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _result.setVideoUrl(_tmpVideoUrl);
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _result.setDate(_tmpDate);
        final boolean _tmpStopremote;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStopremote);
        _tmpStopremote = _tmp != 0;
        _result.setStopremote(_tmpStopremote);
        final int _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent);
        _result.setIsSent(_tmpIsSent);
        final boolean _tmpState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp_1 != 0;
        _result.setState(_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgEntry> getSelfMediaMsg() {
    // The type set 3 and 5 is written into the SQL text, and the query has no ORDER BY.
    // MsgDataBase$2 relies on exactly these two types when it picks imageUrl or videoUrl.
    final String _sql = "SELECT * FROM msg_table where messageType in (3, 5)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor;
    _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorColumns.r(_cursor, "_id");
      final int _cursorIndexOfToken = CursorColumns.r(_cursor, "token");
      final int _cursorIndexOfSequence = CursorColumns.r(_cursor, "sequence");
      final int _cursorIndexOfMessageType = CursorColumns.r(_cursor, "messageType");
      final int _cursorIndexOfMessageText = CursorColumns.r(_cursor, "messageText");
      final int _cursorIndexOfImageUrl = CursorColumns.r(_cursor, "imageUrl");
      final int _cursorIndexOfVideoUrl = CursorColumns.r(_cursor, "videoUrl");
      final int _cursorIndexOfDate = CursorColumns.r(_cursor, "mDate");
      final int _cursorIndexOfStopremote = CursorColumns.r(_cursor, "stopremote");
      final int _cursorIndexOfIsSent = CursorColumns.r(_cursor, "isSent");
      final int _cursorIndexOfState = CursorColumns.r(_cursor, "state");
      final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MsgEntry _item;
        _item = new MsgEntry();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final String _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getString(_cursorIndexOfSequence);
        }
        _item.setSequence(_tmpSequence);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMessageText;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessageText = null;
        } else {
          _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        }
        _item.setMessageText(_tmpMessageText);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _item.setVideoUrl(_tmpVideoUrl);
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final boolean _tmpStopremote;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStopremote);
        _tmpStopremote = _tmp != 0;
        _item.setStopremote(_tmpStopremote);
        final int _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent);
        _item.setIsSent(_tmpIsSent);
        final boolean _tmpState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp_1 != 0;
        _item.setState(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

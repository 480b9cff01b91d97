package updatelog;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.entry.TimedEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * DAO of UpdateDataBase's one table, TMUpdateLog (_id, Type, Result, DateCreated): the log of
 * pattern updates, type 1 scheduled and 2 manual, with the update's result message. Values are
 * bound as parameters.
 */
public final class UpdateLogRepository {
	public final RoomDatabase database;

	public UpdateLogRepository(RoomDatabase database) {
		this.database = database;
	}

	/** Adds one log row and returns its id. */
	public String insert(int type, String result, long dateCreated) {
		String id = UUID.randomUUID().toString();
		database.assertNotSuspendingTransaction();
		SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
		SupportSQLiteStatement stmt = db.compileStatement("INSERT INTO `TMUpdateLog` (`_id`,`Type`,`Result`,`DateCreated`) VALUES (?,?,?,?)");
		database.beginTransaction();
		try {
			stmt.bindString(1, id);
			stmt.bindLong(2, type);
			if (result == null) {
				stmt.bindNull(3);
			} else {
				stmt.bindString(3, result);
			}
			stmt.bindLong(4, dateCreated);
			stmt.executeInsert();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return id;
	}

	/** Every row, newest first. */
	public List<TimedEntry> getAll() {
		database.assertNotSuspendingTransaction();
		Cursor cursor = database.query("SELECT * from TMUpdateLog ORDER BY DateCreated DESC", null);
		try {
			int indexId = cursor.getColumnIndexOrThrow("_id");
			int indexType = cursor.getColumnIndexOrThrow("Type");
			int indexResult = cursor.getColumnIndexOrThrow("Result");
			int indexDate = cursor.getColumnIndexOrThrow("DateCreated");
			List<TimedEntry> list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				list.add(new TimedEntry(cursor.getInt(indexType), cursor.getLong(indexDate),
						cursor.isNull(indexId) ? null : cursor.getString(indexId),
						cursor.isNull(indexResult) ? null : cursor.getString(indexResult)));
			}
			return list;
		} finally {
			cursor.close();
		}
	}

	public int deleteById(String id) {
		return delete("DELETE FROM TMUpdateLog WHERE _id = ?", new Object[] { id });
	}

	/** Drops the rows older than the given time. */
	public int deleteBefore(long dateCreated) {
		return delete("DELETE FROM TMUpdateLog WHERE DateCreated < ?", new Object[] { dateCreated });
	}

	private int delete(String sql, Object[] args) {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement stmt = database.getOpenHelper().getWritableDatabase().compileStatement(sql);
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Long) {
				stmt.bindLong(i + 1, (Long) args[i]);
			} else if (args[i] == null) {
				stmt.bindNull(i + 1);
			} else {
				stmt.bindString(i + 1, args[i].toString());
			}
		}
		database.beginTransaction();
		try {
			int n = stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
			return n;
		} finally {
			database.endTransaction();
		}
	}
}

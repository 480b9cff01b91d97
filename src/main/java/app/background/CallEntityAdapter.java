package app.background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.history.HistoryEntry;

/**
 * Insert adapter of the call blocker's history DAO (kind 9): writes a HistoryEntry into the
 * CallHistory table, replacing the row with the same URI.
 */
public final class CallEntityAdapter extends EntityInsertionAdapter<HistoryEntry> {
	public final Object dao;
	public final int kind;

	public CallEntityAdapter(Object dao, RoomDatabase database, int kind) {
		super(database);
		this.dao = dao;
		this.kind = kind;
	}

	@Override
	public final String createQuery() {
		return "INSERT OR REPLACE INTO `CallHistory` (`URI`,`Name`,`Number`,`State`,`Date`,`Result`,`DisplayTag`,`Type`,`Purged`) VALUES (?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, HistoryEntry entry) {
		bindText(statement, 1, entry.uri);
		bindText(statement, 2, entry.name);
		bindText(statement, 3, entry.number);
		bindText(statement, 4, entry.state);
		statement.bindLong(5, entry.date);
		statement.bindLong(6, entry.result);
		statement.bindLong(7, entry.displayTag);
		statement.bindLong(8, entry.type);
		statement.bindLong(9, entry.purged);
	}

	private static void bindText(SupportSQLiteStatement statement, int index, String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}
}

package androidx.biometric;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.calldb.CallHistoryQuery;
import app.calldb.MainThreadExecutor;
import app.migration.CallHistoryDaoImpl;

/**
 * Call history job of the call blocker, run on the repository's executor. Job 3 sets the Type of
 * the CallHistory row with the given URI ("UPDATE CallHistory SET Type = ? WHERE URI = ?").
 */
public final class CallHistoryJob implements Runnable {
	public final MainThreadExecutor repository;
	public final String uri;
	public final int value;
	public final int job;

	public CallHistoryJob(MainThreadExecutor repository, String uri, int value, int job) {
		this.repository = repository;
		this.uri = uri;
		this.value = value;
		this.job = job;
	}

	@Override
	public final void run() {
		switch (this.job) {
			case 3: {
				CallHistoryDaoImpl dao = (CallHistoryDaoImpl) this.repository.ids;
				RoomDatabase database = (RoomDatabase) dao.primary;
				// parser holds query type 0 of the DAO: the Type update.
				CallHistoryQuery statementHolder = (CallHistoryQuery) dao.parser;
				database.assertNotSuspendingTransaction();
				SupportSQLiteStatement statement = statementHolder.acquire();
				statement.bindLong(1, this.value);
				if (this.uri == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, this.uri);
				}
				database.beginTransaction();
				try {
					statement.executeUpdateDelete();
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
					statementHolder.release(statement);
				}
				return;
			}
			default:
				throw new IllegalArgumentException("unknown job " + this.job);
		}
	}
}

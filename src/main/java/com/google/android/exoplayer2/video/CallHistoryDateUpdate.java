package com.google.android.exoplayer2.video;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.calldb.CallHistoryQuery;
import app.calldb.MainThreadExecutor;
import app.migration.CallHistoryDaoImpl;

/**
 * Call history job of the call blocker, run on the repository's executor. Job 2 sets the Date of
 * the CallHistory row with the given URI ("UPDATE CallHistory SET Date = ? WHERE URI = ?").
 */
public final class CallHistoryDateUpdate implements Runnable {
	public final MainThreadExecutor repository;
	public final String uri;
	public final long date;
	public final int job;

	public CallHistoryDateUpdate(MainThreadExecutor repository, String uri, long date, int job) {
		this.repository = repository;
		this.uri = uri;
		this.date = date;
		this.job = job;
	}

	@Override
	public final void run() {
		switch (this.job) {
			case 2: {
				CallHistoryDaoImpl dao = (CallHistoryDaoImpl) this.repository.ids;
				RoomDatabase database = (RoomDatabase) dao.primary;
				// expiry holds query type 1 of the DAO: the Date update.
				CallHistoryQuery statementHolder = (CallHistoryQuery) dao.expiry;
				database.assertNotSuspendingTransaction();
				SupportSQLiteStatement statement = statementHolder.acquire();
				statement.bindLong(1, this.date);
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

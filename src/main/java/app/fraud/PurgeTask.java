/*
 * Runnable that runs one of two argument-less prepared statements of WtpDaoImpl inside a
 * transaction. Kind 0 runs __preparedStmtOfPurgeBWList, and any other kind runs
 * __preparedStmtOfPurgeHistory. Unlike DeleteTask, it holds the DAO itself and binds nothing.
 */
package app.fraud;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PurgeTask
implements Runnable {
    public final int kind;
    public final WtpDao dao;

    public PurgeTask(WtpDao wtpDao, int n) {
        this.kind = n;
        this.dao = wtpDao;
    }

    @Override
    public final void run() {
        int n;
        n = this.kind;
        WtpDao wtpDao = this.dao;
        if (n == 0) {
            // The cast requires the WtpDaoImpl implementation; any other WtpDao throws
            // ClassCastException.
            WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpDao;
            RoomDatabase roomDatabase = wtpDaoImpl.__db;
            roomDatabase.assertNotSuspendingTransaction();
            SharedSQLiteStatement sharedStatement = wtpDaoImpl.__preparedStmtOfPurgeBWList;
            SupportSQLiteStatement statementBinder = sharedStatement.acquire();
            roomDatabase.beginTransaction();
            try {
                statementBinder.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            }
            finally {
                // Ending without a success mark rolls back a failed statement. The release comes
                // afterwards so the shared instance can be acquired again.
                roomDatabase.endTransaction();
                sharedStatement.release(statementBinder);
            }
            return;
        }
        WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpDao;
        RoomDatabase roomDatabase = wtpDaoImpl.__db;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = wtpDaoImpl.__preparedStmtOfPurgeHistory;
        SupportSQLiteStatement statementBinder = sharedStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            statementBinder.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        }
        finally {
            roomDatabase.endTransaction();
            sharedStatement.release(statementBinder);
        }
    }
}

/*
 * Runnable that deletes rows through one of three shared prepared statements held by WtpDaoImpl,
 * chosen by kind and bound to a single string argument. WtpRepository hands an instance to its
 * executor or runs it inline, and run reaches the statements through the repository's dao cast to
 * WtpDaoImpl. Every branch follows the same order: check the transaction state, acquire the
 * statement, bind argument 1, run it inside a transaction, then end the transaction and return the
 * statement.
 */
package app.fraud;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteTask
implements Runnable {
    /**
     * Selects the statement: 0 uses __preparedStmtOfPurgeCache, 1 uses
     * __preparedStmtOfPurgeExpired, and any other value uses __preparedStmtOfDeleteCacheByUrl.
     */
    public final int kind;
    public final WtpRepository repository;
    public final String recordId;

    public DeleteTask(WtpRepository wtpRepository, String string, int n) {
        this.kind = n;
        this.repository = wtpRepository;
        // May be null, in which case it is bound as SQL NULL rather than as a string.
        this.recordId = string;
    }

    @Override
    public final void run() {
        int n;
        n = this.kind;
        String string = this.recordId;
        WtpRepository wtpRepository = this.repository;
        if (n == 0) {
            // The cast throws ClassCastException if the repository was built with any WtpDao other
            // than WtpDaoImpl.
            WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpRepository.dao;
            RoomDatabase roomDatabase = wtpDaoImpl.__db;
            roomDatabase.assertNotSuspendingTransaction();
            SharedSQLiteStatement sharedStatement = wtpDaoImpl.__preparedStmtOfPurgeCache;
            SupportSQLiteStatement statementBinder = sharedStatement.acquire();
            if (string == null) {
                statementBinder.bindNull(1);
            } else {
                statementBinder.bindString(1, string);
            }
            // Binding happens before the transaction opens. If executeUpdateDelete throws,
            // setTransactionSuccessful is skipped, so endTransaction rolls the delete back.
            roomDatabase.beginTransaction();
            try {
                statementBinder.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            }
            finally {
                roomDatabase.endTransaction();
                // Releasing inside the finally, after endTransaction, lets the next acquire of
                // this shared statement reuse it even when the delete failed.
                sharedStatement.release(statementBinder);
            }
            return;
        }
        if (n == 1) {
            WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpRepository.dao;
            RoomDatabase roomDatabase = wtpDaoImpl.__db;
            roomDatabase.assertNotSuspendingTransaction();
            SharedSQLiteStatement sharedStatement = wtpDaoImpl.__preparedStmtOfPurgeExpired;
            SupportSQLiteStatement statementBinder = sharedStatement.acquire();
            if (string == null) {
                statementBinder.bindNull(1);
            } else {
                statementBinder.bindString(1, string);
            }
            roomDatabase.beginTransaction();
            try {
                statementBinder.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            }
            finally {
                roomDatabase.endTransaction();
                sharedStatement.release(statementBinder);
            }
            return;
        }
        // Reached for every kind value other than 0 and 1, for example 2 or -1.
        WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpRepository.dao;
        RoomDatabase roomDatabase = wtpDaoImpl.__db;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = wtpDaoImpl.__preparedStmtOfDeleteCacheByUrl;
        SupportSQLiteStatement statementBinder = sharedStatement.acquire();
        if (string == null) {
            statementBinder.bindNull(1);
        } else {
            statementBinder.bindString(1, string);
        }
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

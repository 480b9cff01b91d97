/*
 * Runs as a two-argument suspend lambda that applies the DAO's purgeAllQuery statement to
 * scan_history inside one Room transaction and completes with UnitValue. When the DAO was built
 * from a ScanDataBase, that statement is ScanHistoryQuery variant 3, which sets Purged = 1 on
 * every row rather than deleting rows.
 */
package app.scanhistory;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import continuation.Continuation2;
import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import androidx.sqlite.db.SupportSQLiteStatement;
import coroutine.SuspendLambda;
import runtime.UnitValue;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteAllHistoryCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final ScanHistoryRepository repository;

    public DeleteAllHistoryCoroutine(ScanHistoryRepository scanHistoryRepository, Continuation2 continuation) {
        super(2, continuation);
        this.repository = scanHistoryRepository;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Each launch gets a fresh instance bound to the same repository and the new continuation,
        // so the lambda keeps no state between runs.
        return new DeleteAllHistoryCoroutine(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteAllHistoryCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        ((RoomDatabase) this.repository.dao.database).assertNotSuspendingTransaction();
        SharedSQLiteStatement statement = (SharedSQLiteStatement) this.repository.dao.purgeAllQuery;
        SupportSQLiteStatement binder = statement.acquire();
        ((RoomDatabase) this.repository.dao.database).beginTransaction();
        // If execute throws, setTransactionSuccessful is skipped, endTransaction in the finally
        // block rolls the update back, and release still hands the shared statement back for
        // reuse.
        try {
            binder.execute();
            ((RoomDatabase) this.repository.dao.database).setTransactionSuccessful();
            return UnitValue.INSTANCE;
        } finally {
            ((RoomDatabase) this.repository.dao.database).endTransaction();
            statement.release(binder);
        }
    }
}

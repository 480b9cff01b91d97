/*
 * Deletes rows matching a captured file path, as a coroutine body over the gateway's manager.
 * create copies the gateway and path into a new instance for each run, and invoke runs that copy
 * synchronously. invokeSuspend binds the path to the manager's deleteByFileLocate statement,
 * executes it inside a transaction and then releases the statement. When the manager was built
 * from the scan database, that statement deletes privacy_approved_list rows by FileLocate.
 */
package app.lock.gateway;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import continuation.Continuation2;
import coroutine.SuspendLambda;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteByFileLocateCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final AppLockGateway gateway;
    public final String fileLocate;

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new DeleteByFileLocateCoroutine(this.gateway, this.fileLocate, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DeleteByFileLocateCoroutine deleteByFileLocateCoroutine = (DeleteByFileLocateCoroutine) create((CoroutineScope) scope, (Continuation2) completion);
        UnitValue unitValue = UnitValue.INSTANCE;
        deleteByFileLocateCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        PermissionAlertBinding manager = this.gateway.getManager();
        ((RoomDatabase) manager.database).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) manager.deleteByFileLocate).acquire();
        String fileLocate = this.fileLocate;
        // A null path binds SQL NULL; since FileLocate = NULL is never true in SQL, no row is
        // deleted.
        if (fileLocate == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, fileLocate);
        }
        ((RoomDatabase) manager.database).beginTransaction();
        // A failure rolls the delete back through endTransaction, and release in finally returns
        // the shared statement for reuse.
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) manager.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) manager.database).endTransaction();
            ((SharedSQLiteStatement) manager.deleteByFileLocate).release(statement);
        }
        return UnitValue.INSTANCE;
    }

    public DeleteByFileLocateCoroutine(AppLockGateway appLockGateway, String fileLocate, Continuation2 continuation) {
        super(2, continuation);
        this.gateway = appLockGateway;
        this.fileLocate = fileLocate;
    }
}

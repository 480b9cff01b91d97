/*
 * Deletes a package's rows through the manager's deleteByPackageNameAndType statement, as a
 * coroutine body that captures the gateway and a package name. create copies both into a new
 * instance, and invoke runs it synchronously. invokeSuspend binds the name and a fixed Type, then
 * executes the statement inside a transaction and releases it. When the manager was built from the
 * scan database, that statement is variant 0 on privacy_approved_list.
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

public final class DeleteByPackageNameAndTypeCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final AppLockGateway gateway;
    public final String packageName;

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new DeleteByPackageNameAndTypeCoroutine(this.gateway, this.packageName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DeleteByPackageNameAndTypeCoroutine deleteByPackageNameAndTypeCoroutine = (DeleteByPackageNameAndTypeCoroutine) create((CoroutineScope) scope, (Continuation2) completion);
        UnitValue unitValue = UnitValue.INSTANCE;
        deleteByPackageNameAndTypeCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        PermissionAlertBinding manager = this.gateway.getManager();
        ((RoomDatabase) manager.database).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) manager.deleteByPackageNameAndType).acquire();
        String packageName = this.packageName;
        // A null name binds NULL, which matches no row, so nothing is deleted.
        if (packageName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageName);
        }
        // Type is fixed at 1, the value findByPackageNameAndType also binds, so only rows that
        // lookup could return are removed; the package's rows with other Type values stay.
        statement.bindLong(2, 1);
        ((RoomDatabase) manager.database).beginTransaction();
        // The delete commits only if it completes; otherwise endTransaction rolls it back, and the
        // statement is released either way.
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) manager.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) manager.database).endTransaction();
            ((SharedSQLiteStatement) manager.deleteByPackageNameAndType).release(statement);
        }
        return UnitValue.INSTANCE;
    }

    public DeleteByPackageNameAndTypeCoroutine(AppLockGateway appLockGateway, String packageName, Continuation2 continuation) {
        super(2, continuation);
        this.gateway = appLockGateway;
        this.packageName = packageName;
    }
}

/*
 * Runs one blocking delete through the gateway manager's deleteAll statement, as a coroutine body
 * whose only captured state is the AppLockGateway. A caller invokes it with a scope and a
 * continuation. invoke builds a fresh copy through create and runs invokeSuspend at once.
 * invokeSuspend acquires the shared statement, executes it inside a transaction and releases it.
 * When the manager was built with PermissionAlertBinding's ScanDataBase constructor, that
 * statement empties privacy_approved_list.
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

public final class ClearPrivacyApprovedCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final AppLockGateway gateway;

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ClearPrivacyApprovedCoroutine(this.gateway, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearPrivacyApprovedCoroutine clearPrivacyApprovedCoroutine =
                (ClearPrivacyApprovedCoroutine) create((CoroutineScope) scope, (Continuation2) completion);
        UnitValue unitValue = UnitValue.INSTANCE;
        // invokeSuspend has no suspension point, so its result is dropped and Unit is returned
        // directly.
        clearPrivacyApprovedCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value is a failure result; otherwise the argument is not used.
        kotlin.ResultKt.throwOnFailure(result);
        PermissionAlertBinding manager = this.gateway.getManager();
        ((RoomDatabase) manager.database).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) manager.deleteAll).acquire();
        ((RoomDatabase) manager.database).beginTransaction();
        // If executeUpdateDelete throws, endTransaction runs without setTransactionSuccessful and
        // rolls the delete back. The statement is released in every case, so the shared instance
        // can be acquired again.
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) manager.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) manager.database).endTransaction();
            ((SharedSQLiteStatement) manager.deleteAll).release(statement);
        }
        return UnitValue.INSTANCE;
    }

    public ClearPrivacyApprovedCoroutine(AppLockGateway appLockGateway, Continuation2 continuation) {
        // Arity 2 matches the scope and continuation that invoke takes.
        super(2, continuation);
        this.gateway = appLockGateway;
    }
}

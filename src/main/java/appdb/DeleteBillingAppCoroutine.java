/*
 * Deletes rows for one package name through the billing DAO's shared delete-by-package statement,
 * run as a coroutine body that never suspends. invoke copies the lambda through create and runs
 * invokeSuspend at once. invokeSuspend binds the package name, runs the delete inside a Room
 * transaction and then releases the statement. Any failure is printed and swallowed, so the caller
 * gets Unit back either way.
 */
package appdb;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import continuation.Continuation2;
import coroutine.SuspendLambda;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.usage.db.UsageDao;

public final class DeleteBillingAppCoroutine extends SuspendLambda implements SuspendFunction2 {

    public final AppDatabase database;
    public final String packageName;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create gives a fresh instance with the same database and package name, so each call runs
        // on its own copy and leaves the receiver untouched.
        DeleteBillingAppCoroutine coroutine = (DeleteBillingAppCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.rethrowIfFailed(obj);
        try {
            BillingAppDao billingDao = database.billingDao;
            String packageName = this.packageName;
            // The billing DAO is used through its UsageDao type, which holds the Room database and
            // the shared delete statement.
            UsageDao dao = (UsageDao) billingDao;
            RoomDatabase roomDatabase = dao.database;
            roomDatabase.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = dao.deleteByPackageStatement;
            // acquire hands out the shared compiled statement. Every acquire must be matched by
            // the release in the finally block so the statement can be reused.
            SupportSQLiteStatement binder = statement.acquire();
            // Parameter 1 is the package name. A null binds SQL NULL instead of reaching
            // bindString.
            if (packageName == null) {
                binder.bindNull(1);
            } else {
                binder.bindString(1, packageName);
            }
            // endTransaction commits only if setTransactionSuccessful was reached; if
            // executeUpdateDelete throws, the delete is rolled back and the error is printed
            // below.
            roomDatabase.beginTransaction();
            try {
                binder.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
                statement.release(binder);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }

    public DeleteBillingAppCoroutine(AppDatabase appDatabase, String str, Continuation2 continuation2) {
        super(2, continuation2);
        this.database = appDatabase;
        this.packageName = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DeleteBillingAppCoroutine(this.database, this.packageName, continuation2);
    }
}

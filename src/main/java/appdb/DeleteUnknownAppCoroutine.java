/*
 * Deletes mars_unknown_app rows for one package name through the unknown-app DAO's
 * deleteByPackageStatement, run as a coroutine body that never suspends. invoke copies the lambda
 * through create and runs invokeSuspend at once. invokeSuspend binds the name, runs the delete in
 * a Room transaction and releases the statement. Failures are printed and swallowed, and Unit is
 * returned either way.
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

public final class DeleteUnknownAppCoroutine extends SuspendLambda implements SuspendFunction2 {

    public final AppDatabase database;
    public final String packageName;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create returns a new instance holding the same database and package name, so the run
        // works on that copy.
        DeleteUnknownAppCoroutine coroutine = (DeleteUnknownAppCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.rethrowIfFailed(obj);
        try {
            UnknownAppDao unknownDao = this.database.unknownDao;
            String packageName = this.packageName;
            RoomDatabase roomDatabase = unknownDao.database;
            roomDatabase.assertNotSuspendingTransaction();
            // This is the statement the DAO built with variant 1, so its query has exactly one
            // parameter for the bind below.
            SharedSQLiteStatement statement = unknownDao.deleteByPackageStatement;
            SupportSQLiteStatement binder = statement.acquire();
            // A null package binds SQL NULL, since bindString would not be given a null value.
            if (packageName == null) {
                binder.bindNull(1);
            } else {
                binder.bindString(1, packageName);
            }
            // endTransaction rolls back unless setTransactionSuccessful ran, and release must
            // follow acquire so the shared statement can be handed out again.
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

    public DeleteUnknownAppCoroutine(AppDatabase appDatabase, String str, Continuation2 continuation2) {
        super(2, continuation2);
        this.database = appDatabase;
        this.packageName = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DeleteUnknownAppCoroutine(this.database, this.packageName, continuation2);
    }
}

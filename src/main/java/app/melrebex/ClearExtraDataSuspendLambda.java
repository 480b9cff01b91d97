/*
 * Empties the repack-app and vulnerable-app tables of an ExtraDataBase as a two-argument suspend
 * lambda. invoke builds a copy bound to the continuation, runs the body immediately and returns
 * the Unit value.
 */
package app.melrebex;

import android.database.sqlite.SQLiteDiskIOException;

import com.pelsavio.tmmssuite.scan.internal.database.extradb.ExtraDataBase;

import app.coroutine.ActivateEvent;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import lazy.LazyValue;
import runtime.UnitValue;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class ClearExtraDataSuspendLambda extends SuspendLambda implements SuspendFunction2 {

    public final ExtraDataBase database;

    @Override
    public final Object invoke( Object coroutineScope,   Object continuation2) {
        return ((ClearExtraDataSuspendLambda)this.create((CoroutineScope)coroutineScope, (Continuation2)continuation2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        ActivateEvent.throwOnFailure(obj);
        LazyValue instance$delegate = ExtraDataBase.instanceLazy;
        try {
            // Repack apps are cleared before vulnerable apps, and both calls share one try block.
            // A disk I/O error in the first call skips the second.
            this.database.repackAppDao().clearAll();
            this.database.vulAppDao().clearAll();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }

    public ClearExtraDataSuspendLambda( ExtraDataBase database,   Continuation2 continuation) {
        super(2, continuation);
        this.database = database;
    }

    @Override
    public  final Continuation2 create( Object obj,   Continuation2 continuation) {
        return (Continuation2)(new ClearExtraDataSuspendLambda(this.database, continuation));
    }
}

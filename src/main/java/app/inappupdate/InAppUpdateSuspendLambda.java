/*
 * Runs a stored callback with a stored AppUpdateInfo as a two-argument suspend lambda. invoke
 * builds a fresh copy bound to the given continuation and runs its body at once, which hands the
 * update info to the callback and returns the Unit value.
 */
package app.inappupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.coroutine.ActivateEvent;

import functions.Callback;
import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class InAppUpdateSuspendLambda extends SuspendLambda implements SuspendFunction2 {
    public final   Callback callback;
    public final   AppUpdateInfo updateInfo;

    @Override
    public final   Object invoke( Object scope, Object continuation) {
        // The scope argument is only cast; create copies just the callback and the update info
        // into the new instance.
        return ((InAppUpdateSuspendLambda)this.create((CoroutineScope)scope, (Continuation2)continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    public InAppUpdateSuspendLambda( Callback callback,   AppUpdateInfo updateInfo, Continuation2 continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.callback = callback;
        this.updateInfo = updateInfo;
    }

    @Override
    public  final Continuation2 create( Object value, Continuation2 continuation) {
        return (Continuation2)(new InAppUpdateSuspendLambda(this.callback, this.updateInfo, continuation));
    }

    @Override
    public final Object invokeSuspend(  Object result) {
        ActivateEvent.throwOnFailure(result);
        this.callback.invoke(this.updateInfo);
        return UnitValue.INSTANCE;
    }
}

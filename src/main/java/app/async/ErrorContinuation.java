/*
 * Suspend lambda that passes a stored Throwable to a Callback. invoke ignores the scope argument
 * and builds a copy bound to the given completion through create. It runs that copy's body at once
 * and always returns UnitValue.INSTANCE, whatever the body returns.
 */
package app.async;

import functions.Callback;
import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import coroutine.SuspendLambda;

import continuation.Continuation2;

public final class ErrorContinuation extends SuspendLambda implements SuspendFunction2 {
    @Override public final Object invoke(Object o, Object o1) {
        ErrorContinuation continuation = (ErrorContinuation) create((CoroutineScope) o, (Continuation2) o1);
        UnitValue unit = UnitValue.INSTANCE; continuation.invokeSuspend(unit); return unit;
    }
    public final Callback callback; public final Throwable error;
    public ErrorContinuation(Callback callback, Throwable error, Continuation2 completion) {
        super(2, completion); this.callback = callback; this.error = error;
    }
    @Override public final Continuation2 create(Object o, Continuation2 completion) {
        return new ErrorContinuation(callback, error, completion);
    }
    /**
     * The incoming result goes through ActivateEvent.checkResult first, so if that call throws,
     * the callback is never invoked with the error.
     */
    @Override public final Object invokeSuspend(Object o) { ActivateEvent.checkResult(o);
         callback.invoke(error); return UnitValue.INSTANCE; }
}

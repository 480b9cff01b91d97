/*
 * Suspend lambda that delivers a stored value to a Callback. invoke discards the scope argument
 * and uses create to make a copy tied to the supplied completion. It executes that copy's body
 * immediately and hands back UnitValue.INSTANCE regardless of the body's own result.
 */
package app.async;

import functions.Callback;
import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import coroutine.SuspendLambda;

import continuation.Continuation2;

public final class SuccessContinuation extends SuspendLambda implements SuspendFunction2 {
    public final Callback callback; public final Object value;
    @Override public final Object invoke(Object o, Object o1) {
        SuccessContinuation continuation = (SuccessContinuation) create((CoroutineScope) o, (Continuation2) o1);
        UnitValue unit = UnitValue.INSTANCE; continuation.invokeSuspend(unit); return unit;
    }
    public SuccessContinuation(Callback callback, Object value, Continuation2 completion) {
        super(2, completion); this.callback = callback; this.value = value;
    }
    @Override public final Continuation2 create(Object o, Continuation2 completion) {
        return new SuccessContinuation(callback, value, completion);
    }
    /**
     * ActivateEvent.checkResult sees the incoming result before the callback runs; an exception
     * from it means value is never delivered.
     */
    @Override public final Object invokeSuspend(Object o) { ActivateEvent.checkResult(o);
         callback.invoke(value); return UnitValue.INSTANCE; }
}

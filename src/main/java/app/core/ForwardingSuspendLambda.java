/*
 * A two-argument suspend lambda that passes its first argument to a Callback and returns Unit.
 * invoke builds a fresh instance through create, which holds the argument in value and keeps the
 * given continuation. It then runs the body at once, and the body itself never suspends.
 */
package app.core;

import functions.Callback;
import functions.SuspendFunction2;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class ForwardingSuspendLambda extends SuspendLambda implements SuspendFunction2 {
    public final Callback action;

    public ForwardingSuspendLambda(Continuation2 continuation, Callback callback) {
        // Arity 2 matches the two-argument invoke.
        super(2, continuation);
        this.action = callback;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // If the resume value carries a failure, this rethrows it before the callback runs.
        ActivateEvent.throwOnFailure(obj);
        action.invoke(this.value);
        return UnitValue.INSTANCE;
    }

    public Object value;

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation) {
        // A new instance for each call keeps each invocation's value separate.
        ForwardingSuspendLambda lambda = new ForwardingSuspendLambda(continuation, action);
        lambda.value = obj;
        return lambda;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((ForwardingSuspendLambda) create(obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }
}

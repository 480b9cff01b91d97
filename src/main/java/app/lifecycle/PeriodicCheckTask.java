/*
 * A two-argument suspend lambda whose body only asks IntroPricePopChecker to log its state. Both
 * create and invoke build a fresh instance on the supplied continuation and ignore the first
 * argument.
 */
package app.lifecycle;

import functions.SuspendFunction2;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;
import app.coroutine.IntroPricePopChecker;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class PeriodicCheckTask extends SuspendLambda implements SuspendFunction2 {
    public PeriodicCheckTask(Continuation2 continuation2) {
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new PeriodicCheckTask(continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UnitValue unitValue = UnitValue.INSTANCE;
        new PeriodicCheckTask((Continuation2) obj2).invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes to ActivateEvent.throwOnFailure before the check runs.
        ActivateEvent.throwOnFailure(obj);
        IntroPricePopChecker.logState();
        return UnitValue.INSTANCE;
    }
}

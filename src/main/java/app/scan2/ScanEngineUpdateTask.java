/*
 * Coroutine body that sends scan-engine report code 8 to the ScanAgent callback and ends without
 * suspending. invoke builds a task tied to the given completion and runs its body straight away.
 * The scope value is cast only.
 */
package app.scan2;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;
import app.scan3.ScanAgent;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class ScanEngineUpdateTask extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object scopeValue, Object cont) {
        CoroutineScope scope = (CoroutineScope) scopeValue;
        Continuation2 completion = (Continuation2) cont;
        ScanEngineUpdateTask task = new ScanEngineUpdateTask(completion);
        UnitValue unit = UnitValue.INSTANCE;
        // The body returns without suspending, so invoke returns Unit directly.
        task.invokeSuspend(unit);
        return unit;
    }

    public ScanEngineUpdateTask(Continuation2 continuation) {
        // Arity 2 covers the scope and completion passed to invoke.
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ScanEngineUpdateTask(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumption value is checked before the callback report.
        ActivateEvent.checkResult(result);
        ScanAgent.getCallback().report(false, false, 8, true);
        return UnitValue.INSTANCE;
    }
}

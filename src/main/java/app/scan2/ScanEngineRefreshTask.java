/*
 * Coroutine body that sends scan-engine report code 4 to the ScanAgent callback and finishes
 * without suspending. invoke builds a fresh task bound to the given completion and runs its body
 * directly. The scope argument is cast but not otherwise used.
 */
package app.scan2;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;
import app.scan3.ScanAgent;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class ScanEngineRefreshTask extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object scopeValue, Object cont) {
        CoroutineScope scope = (CoroutineScope) scopeValue;
        Continuation2 completion = (Continuation2) cont;
        ScanEngineRefreshTask task = new ScanEngineRefreshTask(completion);
        UnitValue unit = UnitValue.INSTANCE;
        // The body never suspends, so invoke returns Unit itself rather than the body's value;
        // both are UnitValue.INSTANCE.
        task.invokeSuspend(unit);
        return unit;
    }

    public ScanEngineRefreshTask(Continuation2 continuation) {
        // Arity 2 matches invoke's two arguments, the scope and the completion.
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ScanEngineRefreshTask(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumption value goes through checkResult before any report is made.
        ActivateEvent.checkResult(result);
        ScanAgent.getCallback().report(false, false, 4, true);
        return UnitValue.INSTANCE;
    }
}

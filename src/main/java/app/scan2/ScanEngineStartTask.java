/*
 * Coroutine body that sends scan-engine report code 6 to the ScanAgent callback and completes at
 * once. invoke makes a new task for the passed completion and runs its body inline. The scope is
 * only cast, never read.
 */
package app.scan2;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;
import app.scan3.ScanAgent;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class ScanEngineStartTask extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object scopeValue, Object cont) {
        CoroutineScope scope = (CoroutineScope) scopeValue;
        Continuation2 completion = (Continuation2) cont;
        ScanEngineStartTask task = new ScanEngineStartTask(completion);
        UnitValue unit = UnitValue.INSTANCE;
        // The body does not suspend, so its result is dropped and invoke returns the same Unit
        // instance.
        task.invokeSuspend(unit);
        return unit;
    }

    public ScanEngineStartTask(Continuation2 continuation) {
        // The 2 is the arity, for the scope and completion arguments of invoke.
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ScanEngineStartTask(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // checkResult sees the resumption value before the report is sent.
        ActivateEvent.checkResult(result);
        ScanAgent.getCallback().report(false, false, 6, true);
        return UnitValue.INSTANCE;
    }
}

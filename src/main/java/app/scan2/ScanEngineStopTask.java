/*
 * Coroutine body that sends scan-engine report code 5 and then turns off ScanState2.enabled,
 * finishing without suspending. invoke creates a task for the given completion and runs its body
 * at once. The scope argument is unused beyond its cast.
 */
package app.scan2;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;
import app.scan3.ScanAgent;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class ScanEngineStopTask extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object scopeValue, Object cont) {
        CoroutineScope scope = (CoroutineScope) scopeValue;
        Continuation2 completion = (Continuation2) cont;
        ScanEngineStopTask task = new ScanEngineStopTask(completion);
        UnitValue unit = UnitValue.INSTANCE;
        // No suspension happens in the body, so invoke returns Unit itself.
        task.invokeSuspend(unit);
        return unit;
    }

    public ScanEngineStopTask(Continuation2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ScanEngineStopTask(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.checkResult(result);
        // The report is sent before the flag changes, so the callback still runs with enabled set
        // as before.
        ScanAgent.getCallback().report(false, false, 5, true);
        // This task is what clears the shared enabled switch.
        ScanState2.enabled = false;
        return UnitValue.INSTANCE;
    }
}

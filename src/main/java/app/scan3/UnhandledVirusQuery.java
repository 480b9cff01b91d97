/*
 * Coroutine body that returns ScanStats.getUnhandledVirusList as its result, so callers can run
 * that lookup inside a coroutine scope.
 */
package app.scan3;

import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutine.SuspendLambda;

/**
 * @查询病毒列表
 */
public final class UnhandledVirusQuery extends SuspendLambda implements SuspendFunction2 {
    public UnhandledVirusQuery(Continuation2 completion) {
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // A fresh instance per call, since no state is captured.
        return new UnhandledVirusQuery(completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UnhandledVirusQuery) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);
        // The list goes back to the caller as the coroutine's result.
        return ScanStats.getUnhandledVirusList();
    }
}

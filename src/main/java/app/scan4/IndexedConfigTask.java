/*
 * A two-argument suspend block that walks the shared app.scan3.ScanAgent.activeTasks collection,
 * logging each element and reading the agent's scanned count and the ScanStats virus, risk and PUA
 * counters. It keeps an index beside its ScanAgent. create passes both to the new instance, and
 * invoke runs that instance straight away with UnitValue.INSTANCE.
 */
package app.scan4;

import continuation.Continuation2;
import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import runtime.UnitValue;
import app.scan3.ScanStats;

import coroutine.SuspendLambda;
import app.util.LogHelper;
import kotlinx.coroutines.CoroutineScope;

public final class IndexedConfigTask extends SuspendLambda implements SuspendFunction2 {
    public final int index;
    public final ScanAgent config;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((IndexedConfigTask)create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        // The result of invokeSuspend is dropped, so callers always receive UnitValue.INSTANCE.
        return UnitValue.INSTANCE;
    }
    
    @Override
    @SuppressWarnings({"rawtypes"})
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        for (Object obj : (Iterable) app.scan3.ScanAgent.activeTasks) {
            LogHelper.log(obj);

            int currentCount = this.config.scannedCount;

            int scanned = ScanStats.getVirusCount();
            int risked = ScanStats.getTotalRiskCount();
            int pua = ScanStats.getCleanerPuaCount();

            throw null;
        }
        return UnitValue.INSTANCE;
    }

    public IndexedConfigTask(int index, ScanAgent config, Continuation2 completion) {
        super(2, completion);
        this.index = index;
        this.config = config;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Both index and config are copied, so the new instance sees the same values.
        return new IndexedConfigTask(this.index, this.config, completion);
    }
}

/*
 * A two-argument suspend block that walks each element of the shared
 * app.scan3.ScanAgent.activeTasks collection, logging the element and reading scan progress from
 * its ScanAgent and counters from ScanStats. invoke builds a fresh copy through create and runs
 * its body at once with UnitValue.INSTANCE, and create hands the same ScanAgent to that copy.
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

public final class ConfigSyncTask extends SuspendLambda implements SuspendFunction2 {
    public final ScanAgent config;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ConfigSyncTask)create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        // Whatever invokeSuspend returns is dropped, so callers always get UnitValue.INSTANCE.
        return UnitValue.INSTANCE;
    }
    
    @Override
    @SuppressWarnings({"rawtypes"})
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        for (Object obj : (Iterable) app.scan3.ScanAgent.activeTasks) {
            LogHelper.log(obj);
            int nowPercent = this.config.getPercent();

            String currentApp = this.config.getCurrentApp();
            String currentPath = this.config.getCurrentPath();
            int currentCount = this.config.scannedCount;
            int totalCount = this.config.totalCount;
            int scanned = ScanStats.getVirusCount();
            int risked = ScanStats.getTotalRiskCount();
            int pua = ScanStats.getCleanerPuaCount();

            throw null;
        }
        return UnitValue.INSTANCE;
    }

    public ConfigSyncTask(ScanAgent config, Continuation2 completion) {
        // The 2 given to the base class matches the two arguments invoke accepts.
        super(2, completion);
        this.config = config;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ConfigSyncTask(this.config, completion);
    }
}

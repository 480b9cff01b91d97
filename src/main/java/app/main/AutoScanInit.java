/*
 * A coroutine body that starts a scan only when none is running. Before starting it sets two cache
 * flags and the logger's tag prefix, and afterwards sets the notify type to 1.
 */
package app.main;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.ActivateEvent;
import app.scan3.ScanAgent;
import app.zenderen.ZendeRen;
import app.core2.TmmsLogger2;
import runtime.UnitValue;
import continuation.Continuation2;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;
import mitarix.MitaRixCache;

public final class AutoScanInit extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke builds a fresh instance from the continuation alone and runs its body straight
        // away, so the scope argument plays no part. The unit it returns is the result either way.
        AutoScanInit autoScanInit = new AutoScanInit((Continuation2) p2);
        UnitValue unit = UnitValue.INSTANCE;
        autoScanInit.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new AutoScanInit(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);

        // When a scan is already running, nothing below runs and none of the shared statics
        // change.
        if (!ScanAgent.isScanning()) {
            MitaRixCache.setConcernsCountUpdated(true);
            MitaRixCache.scanCancelled = true;
            // The tag is set before startScan is called, so that call already sees it.
            TmmsLogger2.tagPrefix = "auto_scan_init";
            ScanAgent.startScan();
            ZendeRen.notifyType = 1;
        }
        return UnitValue.INSTANCE;
    }

    public AutoScanInit(Continuation2 continuation) {
        // The arity of 2 passed up matches the two arguments that invoke receives.
        super(2, continuation);
    }
}

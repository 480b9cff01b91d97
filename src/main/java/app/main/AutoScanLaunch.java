/*
 * Kotlin coroutine body that starts a scan only when none is running. invoke builds a fresh
 * instance bound to the given continuation through create, then runs invokeSuspend once with Unit.
 * The body never suspends and returns Unit directly.
 */
package app.main;

import app.coroutine.ActivateEvent;
import app.core2.TmmsLogger2;
import app.zenderen.ZendeRen;
import app.scan3.ScanAgent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import mitarix.MitaRixCache;

public final class AutoScanLaunch extends SuspendLambda implements Function2<Object, Object, Object> {
    public AutoScanLaunch(Continuation continuation) { super(2, continuation); }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new AutoScanLaunch(continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((AutoScanLaunch) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        // If a scan is already running, nothing starts and none of the four static values below
        // change.
        if (!ScanAgent.isScanning()) {
            MitaRixCache.setConcernsCountUpdated(true);
            TmmsLogger2.launchSource = "auto_scan_pattern";
            ScanAgent.startScan();
            ZendeRen.notifyType = 1;
        }
        return Unit.INSTANCE;
    }
}

/*
 * A two-argument suspend block that runs one storage scan and then signals the shared
 * ScanAgent.scanLatch. It builds StorageScanSettings from the agent's active value and the cached
 * scan path, takes the scanner from that object's lazy field, scans with the static
 * ScanAgent.agent, refreshes memory data and then counts the latch down.
 */
package app.scan4;

import continuation.Continuation2;
import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import kotlin.Lazy;
import runtime.UnitValue;
import app.lifecycle.MemoryUtils;
import app.scan3.ScanSettings;
import app.storagescan.StorageScanSettings;
import coroutine.SuspendLambda;
import java.util.concurrent.CountDownLatch;
import kotlinx.coroutines.CoroutineScope;

public final class CountdownTask extends SuspendLambda implements SuspendFunction2 {
    public final ScanAgent config;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((CountdownTask)create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    @SuppressWarnings({"rawtypes"})
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        StorageScanSettings storageSettings = new StorageScanSettings(this.config.active, ScanSettings.cachedPath);
        ScanAgent agent = ScanAgent.agent;
        app.storage.ScanTask storageScan = (app.storage.ScanTask) ((Lazy) storageSettings.scanner).getValue();

        // The scan runs on the calling thread, so if it or the refresh throws, this task never
        // counts the latch down.
        storageScan.scan(agent);
        MemoryUtils.refresh();

        CountDownLatch latch = ScanAgent.scanLatch;
        latch.countDown();
        // With nothing to scan, release the second count as well
        if (this.config.totalCount == 0) {
            CountDownLatch latch2 = ScanAgent.scanLatch;
            latch2.countDown();
        }
        return UnitValue.INSTANCE;
    }

    public CountdownTask(ScanAgent config, Continuation2 completion) {
        // The 2 given to the base class matches the two arguments invoke accepts.
        super(2, completion);
        this.config = config;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new CountdownTask(this.config, completion);
    }
}

/*
 * Coroutine exception handler tied to one UpdatePatternManager. On an uncaught failure it prints
 * the trace and reports code 10 through the ScanAgent callback. It then posts an IntValueHolder of
 * -1 on the default event bus and resets the shared running flag. Last, it passes code 10 and a
 * status-clear notice to the manager's static helpers.
 */
package app.scan2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import bus.EventDispatcher;

import app.main.ScanUpdateHelper;
import app.scan3.ScanAgent;
import app.scanevent.IntValueHolder;

public final class ScanExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final UpdatePatternManager manager;

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        exception.printStackTrace();
        ScanUpdateHelper callback = ScanAgent.getCallback();
        UpdatePatternManager patternManager = this.manager;
        // The last argument is the inverse of autoUpdate: true for a manual update, false for an
        // automatic one.
        callback.report(false, true, 10, !patternManager.getAutoUpdate());
        EventDispatcher.getDefault().post(new IntValueHolder(-1));
        // Sets running back to false whatever its previous value.
        ScanState2.running.set(false);
        UpdatePatternManager.reportResultCode(patternManager.getAutoUpdate(), 10);
        UpdatePatternManager.notifyStatusCleared();
    }

    public ScanExceptionHandler(CoroutineExceptionHandler.Key key, UpdatePatternManager updatePatternManager) {
        super(key);
        this.manager = updatePatternManager;
    }
}

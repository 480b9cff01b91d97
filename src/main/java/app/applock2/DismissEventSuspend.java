/*
 * Coroutine body that, for each entry in AppLockCallbacks.resultEvents whose mode is 0, queues a
 * DelayedPackageTask carrying a dismissed event on AppLockManager's executor. Entries in other
 * modes are passed over, and the queued work runs on the executor rather than in this coroutine.
 */
package app.applock2;

import java.util.Collection;

import jalnobex.A11yEventInfo;
import app.applock3.AppLockManager;
import app.applock3.DelayedPackageTask;
import app.applock3.ModeHolder;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import functions.SuspendFunction2;
import result.ResultUtils;
import runtime.UnitValue;

public final class DismissEventSuspend extends SuspendLambda implements SuspendFunction2 {

    public DismissEventSuspend(Continuation2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        // The scope argument is ignored; a fresh instance is built around the continuation and run
        // at once with Unit.
        DismissEventSuspend dismissEventSuspend = new DismissEventSuspend((Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        dismissEventSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        DismissEventSuspend dismissEventSuspend = new DismissEventSuspend(continuation);
        return dismissEventSuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        Collection<LockModeProvider> resultEvents = (Collection<LockModeProvider>) AppLockCallbacks.resultEvents;
        for (LockModeProvider provider : resultEvents) {
            // Each entry must be a ModeHolder, or the cast throws and no later entries are
            // visited; two mode-0 entries submit two separate tasks.
            switch (((ModeHolder) provider).mode) {
                case 0: {
                    A11yEventInfo eventInfo = new A11yEventInfo("dismissed", "none");
                    DelayedPackageTask task = new DelayedPackageTask(eventInfo, 0);
                    AppLockManager.executor.submit(task);
                    break;
                }
                default:
                    break;
            }
        }
        return UnitValue.INSTANCE;
    }
}

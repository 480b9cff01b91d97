/*
 * Coroutine body that, for each entry of AppLockCallbacks.resultEvents whose mode is not 0, sets
 * the package's lock state in AppLockManager to 0 and then unlocks it in AppLockOverlay. Mode-0
 * entries are skipped. invoke rebuilds the lambda through create with the same package name and
 * runs it at once with Unit.
 */
package app.applock2;

import java.util.Collection;

import app.applock3.AppLockManager;
import app.applock3.AppLockOverlay;
import app.applock3.ModeHolder;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import result.ResultUtils;
import runtime.UnitValue;

public final class HandlePackageStateSuspend extends SuspendLambda implements SuspendFunction2 {

    public final String pkgName;

    public HandlePackageStateSuspend(String pkgName, Continuation2 continuation) {
        super(2, continuation);
        this.pkgName = pkgName;
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        HandlePackageStateSuspend handlePackageStateSuspend = (HandlePackageStateSuspend) create((CoroutineScope) o10, (Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        handlePackageStateSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        HandlePackageStateSuspend handlePackageStateSuspend = new HandlePackageStateSuspend(this.pkgName, continuation);
        return handlePackageStateSuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        Collection<LockModeProvider> resultEvents = (Collection<LockModeProvider>) AppLockCallbacks.resultEvents;
        for (LockModeProvider provider : resultEvents) {
            // Each entry must be a ModeHolder; any other type throws on this cast and ends the
            // loop.
            int mode = ((ModeHolder) provider).mode;
            String pkgName = this.pkgName;
            // Example: entries with modes 0, 1 and 2 skip the first and run both calls twice for
            // the same package, state first and overlay second each time.
            switch (mode) {
                case 0:
                    continue;
                default:
                    AppLockManager.INSTANCE.setAppLockState(0, pkgName);
                    AppLockOverlay.INSTANCE.unlockPackage(pkgName);
                    continue;
            }
        }
        return UnitValue.INSTANCE;
    }
}

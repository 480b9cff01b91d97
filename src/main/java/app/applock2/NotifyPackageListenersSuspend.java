/*
 * Coroutine body that tells each PackageLockListener in AppLockCallbacks.selfLockListeners that a
 * package was updated. invoke rebuilds it through create with the same package name and runs it at
 * once with Unit; entries added through registerSelfLockCallback or through the lockStateListeners
 * alias are all reached here.
 */
package app.applock2;

import java.util.List;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import result.ResultUtils;
import runtime.UnitValue;

public final class NotifyPackageListenersSuspend extends SuspendLambda implements SuspendFunction2 {

    public final String pkgName;

    public NotifyPackageListenersSuspend(String pkgName, Continuation2 continuation) {
        super(2, continuation);
        this.pkgName = pkgName;
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        NotifyPackageListenersSuspend notifyPackageListenersSuspend = (NotifyPackageListenersSuspend) create((CoroutineScope) o10, (Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        notifyPackageListenersSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        NotifyPackageListenersSuspend notifyPackageListenersSuspend = new NotifyPackageListenersSuspend(this.pkgName, continuation);
        return notifyPackageListenersSuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        List<PackageLockListener> selfLockListeners = (List<PackageLockListener>) AppLockCallbacks.selfLockListeners;
        // Listeners are called in insertion order, one after another; an exception from one stops
        // the ones after it.
        for (PackageLockListener listener : selfLockListeners) {
            String pkgName = this.pkgName;
            listener.onPackageUpdated(pkgName);
        }
        return UnitValue.INSTANCE;
    }
}

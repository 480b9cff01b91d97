/*
 * Coroutine body that asks AppLockOverlay to unlock one package, driven by the entries in
 * AppLockCallbacks.selfLockListeners2. invoke copies the lambda through create, keeping only the
 * package name, and runs it straight away with Unit.
 */
package app.applock2;

import java.util.Collection;

import app.applock3.AppLockOverlay;
import lockcore.UnlockCallback;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import result.ResultUtils;
import runtime.UnitValue;

public final class ForgetPackageSuspend extends SuspendLambda implements SuspendFunction2 {

    public final String pkgName;

    public ForgetPackageSuspend(String pkgName, Continuation2 continuation) {
        super(2, continuation);
        this.pkgName = pkgName;
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        ForgetPackageSuspend forgetPackageSuspend = (ForgetPackageSuspend) create((CoroutineScope) o10, (Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        forgetPackageSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        ForgetPackageSuspend forgetPackageSuspend = new ForgetPackageSuspend(this.pkgName, continuation);
        return forgetPackageSuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        Collection<UnlockCallback> callbacks = (Collection<UnlockCallback>) AppLockCallbacks.selfLockListeners2;
        // The unlock call runs once per entry, so an empty collection means no unlock happens at
        // all and three entries mean three calls for the same package.
        for (UnlockCallback callback : callbacks) {
            String pkgName = this.pkgName;
            AppLockOverlay.INSTANCE.unlockPackage(pkgName);
        }
        return UnitValue.INSTANCE;
    }
}

/*
 * Coroutine body that reports a lock state change to each listener in
 * AppLockCallbacks.resultListeners. The package, activity and two flags are captured at
 * construction, copied through create when invoke runs, and passed to onLockStateChanged on every
 * listener in turn.
 */
package app.applock2;

import java.util.List;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import result.ResultUtils;
import runtime.UnitValue;

public final class NotifyLockStateSuspend extends SuspendLambda implements SuspendFunction2 {

    public final String pkgName;

    public final String activityName;

    public final boolean isLocked;

    public final boolean isSelf;

    public final String extra;

    /**
     * The constructor takes the names first, but the callback takes the flags first: isLocked,
     * isSelf, pkgName, activityName.
     */
    public NotifyLockStateSuspend(String pkgName, String activityName, boolean isLocked, boolean isSelf, String extra, Continuation2 continuation) {
        super(2, continuation);
        this.pkgName = pkgName;
        this.activityName = activityName;
        this.isLocked = isLocked;
        this.isSelf = isSelf;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        NotifyLockStateSuspend notifyLockStateSuspend = (NotifyLockStateSuspend) create((CoroutineScope) o10, (Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        notifyLockStateSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        NotifyLockStateSuspend notifyLockStateSuspend = new NotifyLockStateSuspend(this.pkgName, this.activityName, this.isLocked, this.isSelf, this.extra, continuation);
        return notifyLockStateSuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        // Each entry must implement LockStateListener or the cast throws; listeners run one after
        // another inside this call, so a slow or throwing listener delays or stops the rest.
        List<LockStateListener> resultListeners = (List<LockStateListener>) AppLockCallbacks.resultListeners;
        for (LockStateListener listener : resultListeners) {
            String activityName = this.activityName;
            String pkgName = this.pkgName;
            listener.onLockStateChanged(this.isLocked, this.isSelf, pkgName, activityName);
        }
        return UnitValue.INSTANCE;
    }
}

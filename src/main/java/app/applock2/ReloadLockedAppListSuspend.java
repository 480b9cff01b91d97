/*
 * Coroutine body that loads the app list through AppUtils2.loadAppList(false) and puts it into
 * AppLockManager.listeners in place of the old contents, taking the same steps as
 * RefreshLockedAppListSuspend.
 */
package app.applock2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core2.AppUtils2;
import app.applock3.AppLockManager;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import functions.SuspendFunction2;
import result.ResultUtils;
import runtime.UnitValue;

public final class ReloadLockedAppListSuspend extends SuspendLambda implements SuspendFunction2 {

    public ReloadLockedAppListSuspend(Continuation2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        ReloadLockedAppListSuspend reloadLockedAppListSuspend = new ReloadLockedAppListSuspend((Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        reloadLockedAppListSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object o10, Continuation2 continuation) {
        return new ReloadLockedAppListSuspend(continuation);
    }

    // Replaces the cached app list with a freshly loaded one.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        ArrayList appList = AppUtils2.loadAppList(false);
        // clear and addAll are two separate writes on the CopyOnWriteArrayList, so an iterator
        // opened between them sees an empty list, while one opened earlier keeps the old snapshot.
        CopyOnWriteArrayList lockedApps = AppLockManager.listeners;
        lockedApps.clear();
        lockedApps.addAll(appList);
        return UnitValue.INSTANCE;
    }
}

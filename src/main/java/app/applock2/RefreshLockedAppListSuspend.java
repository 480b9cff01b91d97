/*
 * Coroutine body that loads the app list through AppUtils2.loadAppList(false) and swaps it into
 * the shared AppLockManager.listeners list. invoke ignores the scope and runs a fresh instance at
 * once with Unit.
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

public final class RefreshLockedAppListSuspend extends SuspendLambda implements SuspendFunction2 {

    public RefreshLockedAppListSuspend(Continuation2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        RefreshLockedAppListSuspend refreshLockedAppListSuspend = new RefreshLockedAppListSuspend((Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        refreshLockedAppListSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object o10, Continuation2 continuation) {
        return new RefreshLockedAppListSuspend(continuation);
    }

    // Replaces the cached app list with a freshly loaded one.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        ArrayList appList = AppUtils2.loadAppList(false);
        // The new list is loaded before the clear, so the shared list is empty only between clear
        // and addAll; a reader starting in that gap sees no apps.
        CopyOnWriteArrayList lockedApps = AppLockManager.listeners;
        lockedApps.clear();
        lockedApps.addAll(appList);
        return UnitValue.INSTANCE;
    }
}

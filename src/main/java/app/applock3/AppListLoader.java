/*
 * Body of a two-argument suspend lambda that reloads the installed-package list into
 * AppLockManager.listeners. invoke ignores its first argument, builds a fresh loader around the
 * given continuation and runs it at once, returning the unit value. invokeSuspend rethrows a
 * failed result, then replaces the list's contents with what AppUtils2.getInstalledPackages(false)
 * returns.
 */
package app.applock3;

import app.core2.AppUtils2;

import continuation.Continuation2;

import functions.SuspendFunction2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;


import runtime.UnitValue;

import coroutine.SuspendLambda;

public final class AppListLoader extends SuspendLambda implements SuspendFunction2 {
    public AppListLoader(Continuation2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new AppListLoader(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AppListLoader appListLoader = new AppListLoader((Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        appListLoader.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ArrayList i = AppUtils2.getInstalledPackages(false);
        CopyOnWriteArrayList copyOnWriteArrayList = AppLockManager.listeners;
        // Clear and addAll are two separate writes, so a reader in between sees an empty list,
        // which DelayedPackageTask treats the same as a list that lacks the package.
        copyOnWriteArrayList.clear();
        copyOnWriteArrayList.addAll(i);
        return UnitValue.INSTANCE;
    }
}

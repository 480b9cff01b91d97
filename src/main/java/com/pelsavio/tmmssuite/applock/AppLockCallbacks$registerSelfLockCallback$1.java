package com.pelsavio.tmmssuite.applock;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.applock2.AppLockCallbacks;
import app.applock2.PackageLockListener;

/**
 * Removes a self-lock listener from AppLockCallbacks when its owner is destroyed.
 */
public final class AppLockCallbacks$registerSelfLockCallback$1 implements DefaultLifecycleObserver {
    public final PackageLockListener listener;

    public AppLockCallbacks$registerSelfLockCallback$1(PackageLockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        AppLockCallbacks.selfLockListeners.remove(this.listener);
        owner.getLifecycle().removeObserver(this);
    }
}

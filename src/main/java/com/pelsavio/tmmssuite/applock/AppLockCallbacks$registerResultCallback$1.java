package com.pelsavio.tmmssuite.applock;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.applock2.AppLockCallbacks;
import app.applock3.ScreenEventHandler;

/**
 * Removes a lock-result listener from AppLockCallbacks when its owner is destroyed.
 */
public final class AppLockCallbacks$registerResultCallback$1 implements DefaultLifecycleObserver {
    public final ScreenEventHandler listener;

    public AppLockCallbacks$registerResultCallback$1(ScreenEventHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        AppLockCallbacks.resultListeners.remove(this.listener);
        owner.getLifecycle().removeObserver(this);
    }
}

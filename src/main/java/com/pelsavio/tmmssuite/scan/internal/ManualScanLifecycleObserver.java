/*
 * Holds one callback object given at construction and, when its lifecycle is destroyed, takes that
 * object out of the shared ScanAgent.manualScanCallbacks list.
 */
package com.pelsavio.tmmssuite.scan.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.scan3.ScanAgent;

import java.util.List;

/**
 * On ON_DESTROY of the owning lifecycle it removes its callback from ScanAgent.manualScanCallbacks.
 */
public final class ManualScanLifecycleObserver implements LifecycleObserver {
    public final Object cb;

    public ManualScanLifecycleObserver(Object cb) {
        this.cb = cb;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void unregister() {
        List callbacks = ScanAgent.manualScanCallbacks;
        RuntimeHelpers.j(cb, "cb");
        // cb is declared as Object, so this resolves to List.remove(Object) rather than
        // remove(int). It removes the first equal entry and leaves the list unchanged if cb is
        // absent.
        callbacks.remove(cb);
    }
}

package com.pelsavio.tmmssuite.scan.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.scan3.ScanAgent;

import java.util.List;

/**
 * On ON_DESTROY of the owning lifecycle it reads ScanAgent.manualScanCallbacks.
 */
public final class ManualScanLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void unregister() {
        List callbacks = ScanAgent.manualScanCallbacks;
        RuntimeHelpers.j(null, "cb");
        // Reaching this line always throws a NullPointerException.
        throw null;
    }
}

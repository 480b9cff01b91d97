/*
 * Holds a scan callback and unregisters it from ForegroundNotifier when the observed lifecycle
 * reaches ON_DESTROY; the owner must set callback and add this observer.
 */
package com.pelsavio.tmmssuite.scan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import wd.ForegroundNotifier
import app.scan4.ScanCallback

class ManualScanCallback : LifecycleObserver {

    var callback: ScanCallback? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregister() {
        ForegroundNotifier.unregisterCallback(callback)
    }

}

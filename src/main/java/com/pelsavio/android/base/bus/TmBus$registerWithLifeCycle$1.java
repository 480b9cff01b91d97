/*
 * Lifecycle observer whose ON_DESTROY handler throws a NullPointerException through throw null
 * when the observed owner is destroyed.
 */
package com.pelsavio.android.base.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class TmBus$registerWithLifeCycle$1 implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        throw null;
    }
}

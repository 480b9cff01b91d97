/*
 * Keeps process-wide static registries of listeners for app lock events, which the suspend lambdas
 * in this package iterate to fan out notifications. resultListeners feeds NotifyLockStateSuspend,
 * selfLockListeners feeds NotifyPackageListenersSuspend, resultEvents feeds DismissEventSuspend
 * and HandlePackageStateSuspend, selfLockListeners2 drives ForgetPackageSuspend, and
 * changeListeners feeds ApplyLockSuspend. The two register methods add a listener only once and
 * tie it to a lifecycle when an owner is given. Each registry is a synchronized wrapper, so a
 * single add, remove or contains call is atomic.
 */
package app.applock2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.applock3.ScreenEventHandler;
import com.pelsavio.tmmssuite.applock.AppLockCallbacks$registerResultCallback$1;
import com.pelsavio.tmmssuite.applock.AppLockCallbacks$registerSelfLockCallback$1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AppLockCallbacks {
    public static final List selfLockListeners = Collections.synchronizedList(new ArrayList());
    public static final List resultListeners = Collections.synchronizedList(new ArrayList());
    public static final List changeListeners = Collections.synchronizedList(new ArrayList());
    public static final Collection resultEvents = Collections.synchronizedCollection(new ArrayList());
    public static final Collection selfLockListeners2 = Collections.synchronizedCollection(new ArrayList());
    // Names the Kotlin callers use for the same registries.
    public static final Collection eventListeners = resultEvents;
    /**
     * The aliases hold the same object, not a copy, so adding through lockStateListeners adds to
     * selfLockListeners and the reverse.
     */
    public static final List lockStateListeners = selfLockListeners;
    public static final Collection packageListeners = selfLockListeners2;
    public static final Collection listeners = resultEvents;

    public static final void removeAppLockChangeListener(Object listener) {
        // Removes by equals; a listener that is not present leaves the list unchanged.
        changeListeners.remove(listener);
    }

    // The lifecycle observer unregisters the listener when the owner goes away.
    public static final void registerResultCallback(final ScreenEventHandler listener, LifecycleOwner lifecycleOwner) {
        final Lifecycle lifecycle;
        List callbacks = resultListeners;
        // A listener already present is ignored, so a second call adds no second observer either;
        // with a null owner, or an owner returning a null lifecycle, the listener stays registered
        // with no lifecycle tie.
        if (callbacks.contains(listener)) {
            return;
        }
        // NotifyLockStateSuspend reads these entries as LockStateListener, so each object added
        // here must also implement that interface or the cast throws during dispatch.
        callbacks.add(listener);
        if (lifecycleOwner != null && (lifecycle = lifecycleOwner.getLifecycle()) != null) {
            lifecycle.addObserver(new AppLockCallbacks$registerResultCallback$1(listener));
        }
    }

    public static final void registerSelfLockCallback(final PackageLockListener listener, LifecycleOwner lifecycleOwner) {
        final Lifecycle lifecycle;
        List callbacks = selfLockListeners;
        // Same add-once rule as registerResultCallback; NotifyPackageListenersSuspend later calls
        // onPackageUpdated on each entry of this list.
        if (callbacks.contains(listener)) {
            return;
        }
        callbacks.add(listener);
        if (lifecycleOwner != null && (lifecycle = lifecycleOwner.getLifecycle()) != null) {
            lifecycle.addObserver(new AppLockCallbacks$registerSelfLockCallback$1(listener));
        }
    }
}

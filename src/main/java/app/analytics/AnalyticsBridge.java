/*
 * Connects analytics events from supported origins to an AppMeasurementSdk, and keeps one listener
 * per origin. registerListener wraps the caller's listener in a FiamListener or ClxListener bound
 * to the sdk, stores it in the concurrent map under its origin, and returns a handle. logEvent
 * checks the origin and the bundle through EventFilter before it forwards the event to the sdk.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

import app.constants2.RowViewPool;

import actions.FakeSignInAction;

import eventlisteners.ClxListener;
import eventlisteners.EventFilter;
import eventlisteners.FiamListener;

public final class AnalyticsBridge implements BillingBase {
    /**
     * Volatile, so a value written by one thread is visible to other threads that read it.
     */
    public static volatile AnalyticsBridge instance;
    public final AppMeasurementSdk sdk;
    /**
     * Maps each origin string to its listener object. A ConcurrentHashMap also rejects null keys
     * and values.
     */
    public final ConcurrentHashMap listeners;

    public AnalyticsBridge(AppMeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
        listeners = new ConcurrentHashMap();
    }

    public final FakeSignInAction registerListener(String origin, RowViewPool listener) {
        Preconditions.checkNotNull(listener);
        if (EventFilter.isSupportedOrigin(origin)) {
            // A listener is already stored for this origin, so null is returned and the existing
            // listener stays in place.
            if (!origin.isEmpty()
                    && listeners.containsKey(origin)
                    && listeners.get(origin) != null) {
                return null;
            }
            Object eventListener;
            if ("fiam".equals(origin)) {
                eventListener = new FiamListener(sdk, listener);
            } else if ("clx".equals(origin)) {
                eventListener = new ClxListener(sdk, listener);
            } else {
                // An origin can pass isSupportedOrigin and still be neither "fiam" nor "clx". It
                // then gets no listener and ends at the final return null.
                eventListener = null;
            }

            if (eventListener != null) {
                listeners.put(origin, eventListener);
                return new FakeSignInAction(this, origin, 6);
            }
        }

        return null;
    }

    public final void logEvent(String origin, String name, Bundle params) {
        if (EventFilter.isSupportedOrigin(origin)) {
            if (EventFilter.isValidBundle(params, name)) {
                if (EventFilter.shouldLog(origin, name, params)) {
                    // For clx "_ae" events, "_r" is set to 1 in the caller's own bundle, so the
                    // caller sees the change.
                    if ("clx".equals(origin)
                            && "_ae".equals(name)) {
                        params.putLong("_r", 1L);
                    }

                    // Events that fail any of the three EventFilter checks are dropped without
                    // notice.
                    this.sdk.logEvent(origin, name, params);
                }
            }
        }
    }
}

/*
 * Stands for a provider that may not be available yet. While provider is the DEFERRED placeholder,
 * get yields null and addCallback queues handlers by chaining them onto statusHandler. Once a real
 * provider is set, addCallback runs each new handler at once with that provider.
 */
package app.providers2;

import app.inject.Callback;
import app.inject.Deferred;
import app.inject.Provider;

public final class DeferredProvider implements Provider, Deferred {
    public static final Callback NO_OP_HANDLER = provider -> {};
    // Placeholder provider used until the real one is available.
    public static final Provider DEFERRED = () -> null;
    public Callback statusHandler;
    public volatile Provider provider;

    public DeferredProvider(Callback statusHandler, Provider delegate) {
        this.statusHandler = statusHandler;
        this.provider = delegate;
    }

    public final void addCallback(final Callback handler) {
        // Lock-free fast path: a single read of the volatile field avoids locking once a real
        // provider is present.
        Provider currentProvider = this.provider;
        if (currentProvider != DEFERRED) {
            handler.onResolved(currentProvider);
        } else {
            boolean notifyNow = false;
            synchronized(this) {
                // Read again under the lock, because the provider may have been replaced since the
                // unlocked check.
                currentProvider = this.provider;
                if (currentProvider != DEFERRED) {
                    notifyNow = true;
                } else {
                    final Callback previousHandler = this.statusHandler;
                    // Wraps the earlier handler so that handlers run in the order they were added,
                    // each receiving the same resolved provider.
                    this.statusHandler = resolved -> {
                        previousHandler.onResolved(resolved);
                        handler.onResolved(resolved);
                    };
                }
            }

            if (notifyNow) {
                // Called outside the lock, so the handler's own work cannot hold up other threads
                // waiting on this object.
                handler.onResolved(currentProvider);
            }

        }
    }

    @Override
    public Object get() {
        return this.provider.get();
    }
}

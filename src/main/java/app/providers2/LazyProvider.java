package app.providers2;

import app.inject.Provider;

public final class LazyProvider implements Provider {
    /**
     * Sentinel instead of null, so a null result from the delegate is cached too.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider delegate;
    public volatile Object value;

    public LazyProvider(Provider delegate) {
        this.value = UNINITIALIZED;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Double-checked read; volatile value lets the unlocked read see a fully published result.
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    value = result = delegate.get();
                    // Null out the reference to the provider. We are never going to need it again,
                    // so we can make it eligible for GC.
                    delegate = null;
                }
            }
        }
        return result;
    }
}

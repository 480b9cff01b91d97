package app.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import lazy.LazyValue;

/**
 * The coroutine dispatchers the screens read, each made when first read: defaultDispatcher is
 * Dispatchers.Default (CPU work), ioDispatcher is Dispatchers.IO (blocking I/O).
 */
public final class CoroutineDispatchers {
    public static final LazyValue<CoroutineDispatcher> defaultDispatcher = new LazyValue<>(() -> Dispatchers.getDefault());
    public static final LazyValue<CoroutineDispatcher> ioDispatcher = new LazyValue<>(() -> Dispatchers.getIO());

    private CoroutineDispatchers() {
    }
}

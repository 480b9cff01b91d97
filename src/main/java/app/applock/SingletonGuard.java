/*
 * State for a lazily shared instance: a volatile static reference, a lock object, an initialized
 * flag and a receiver slot.
 */
package app.applock;

import app.integrity.DelayedAction;

public final class SingletonGuard {
    public boolean initialized = false;
    public final Object lock = new Object();

    public static volatile SingletonGuard instance;
    public DelayedAction receiver;
}

package app.coroutine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import functions.SuspendFunction2;

/**
 * The screens waiting for product information: each registers its callback, and when the product
 * request ends every waiting callback is told (success flag, error code) once and dropped. A
 * screen that goes away, or stops waiting, removes its callback.
 */
public final class CallbackRegistry {
	public static final Set<Object> pending = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());

	private CallbackRegistry() {
	}

	public static void register(Object callback) {
		if (callback != null) {
			pending.add(callback);
		}
	}

	/** The callback no longer waits; it is not told of the result. */
	public static void dismissCallback(Object callback) {
		if (callback != null) {
			pending.remove(callback);
		}
	}

	/** The product request ended: every waiting callback hears the outcome once. */
	public static void deliver(boolean success, int errorCode) {
		ArrayList<Object> waiting = new ArrayList<>(pending);
		pending.removeAll(waiting);
		for (Object callback : waiting) {
			if (callback instanceof SuspendFunction2) {
				((SuspendFunction2) callback).invoke(Boolean.valueOf(success), Integer.valueOf(errorCode));
			}
		}
	}
}

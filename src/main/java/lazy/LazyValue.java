package lazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * A value made by its initializer the first time it is read, then kept. Thread-safe: the
 * initializer runs at most once (under this value's lock), and is dropped once it has run.
 * It is a kotlin.Lazy, so Kotlin code can also delegate a property to it with {@code by}.
 */
public final class LazyValue<T> implements Lazy<T>, java.io.Serializable {

	private static final Object UNSET = new Object();

	private Function0<? extends T> initializer;
	private volatile Object value = UNSET;

	public LazyValue(Function0<? extends T> initializer) {
		if (initializer == null) {
			throw new NullPointerException("initializer");
		}
		this.initializer = initializer;
	}

	/** A value that is already there. */
	public static <T> LazyValue<T> of(T value) {
		LazyValue<T> lazy = new LazyValue<>(() -> value);
		lazy.getValue();
		return lazy;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getValue() {
		Object v = value;
		if (v != UNSET) {
			return (T) v;
		}
		synchronized (this) {
			v = value;
			if (v == UNSET) {
				v = initializer.invoke();
				value = v;
				initializer = null;
			}
			return (T) v;
		}
	}

	public T get() {
		return getValue();
	}

	@Override
	public boolean isInitialized() {
		return value != UNSET;
	}

	@Override
	public String toString() {
		return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}
}

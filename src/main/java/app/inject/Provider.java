package app.inject;

/**
 * Supplies an instance on demand; implementations decide whether it is made once (LazyProvider),
 * gathered from other providers (SetProvider) or built each time.
 */
public interface Provider<T> {
	T get();
}

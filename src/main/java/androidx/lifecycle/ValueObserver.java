package androidx.lifecycle;

/**
 * An observer of the program's live values: {@link #onValue} gets each new value.
 */
public interface ValueObserver extends Observer<Object>
{
	/** Takes a new value. */
	void onValue(Object value);

	@Override
	default void onChanged(Object value) {
		onValue(value);
	}
}

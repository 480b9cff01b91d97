package androidx.lifecycle;

/**
 * An observer of the program's live values: {@link #A} gets each new value.
 */
public interface ValueObserver extends Observer<Object>
{
	/** Takes a new value. */
	void A(Object value);

	@Override
	default void onChanged(Object value) {
		A(value);
	}
}

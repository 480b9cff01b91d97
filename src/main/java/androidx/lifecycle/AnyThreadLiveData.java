package androidx.lifecycle;

import android.os.Looper;

/**
 * The program's mutable live value: a MutableLiveData that can be set from any thread.
 */
public class AnyThreadLiveData<T> extends MutableLiveData<T>
{
	public AnyThreadLiveData() {
	}

	public AnyThreadLiveData(T value) {
		super(value);
	}

	/** Sets the value: at once on the main thread, posted to it from other threads. */
	public void setOrPost(T value) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setValue(value);
		} else {
			postValue(value);
		}
	}

	/** The current value (null when none was set). */
	public T current() {
		return getValue();
	}

	/** Posts the value to the main thread. */
	public void post(T value) {
		postValue(value);
	}
}

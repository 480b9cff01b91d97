package androidx.lifecycle;

/**
 * Base of the program's view models: b() is the view model's clean-up, called when it is cleared
 * (onCleared); subclasses release what they registered there.
 */
public abstract class BaseViewModel extends ViewModel
{
	public BaseViewModel() {
	}

	/** Called once, when the view model is cleared. */
	protected void b() {
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		b();
	}
}

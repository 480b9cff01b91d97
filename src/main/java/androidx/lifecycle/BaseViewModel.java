package androidx.lifecycle;

/**
 * Base of the program's view models: cleanUp() is the view model's clean-up, called when it is cleared
 * (onCleared); subclasses release what they registered there.
 */
public abstract class BaseViewModel extends ViewModel
{
	public BaseViewModel() {
	}

	/** Called once, when the view model is cleared. */
	protected void cleanUp() {
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		cleanUp();
	}
}

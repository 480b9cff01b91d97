package androidx.lifecycle;

/**
 * Base of the program's view models: b() is the view model's clean-up, called when it is cleared
 * (onCleared); subclasses release what they registered there.
 */
public abstract class a1_2 extends ViewModel
{
	public a1_2() {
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

package androidx.lifecycle;

/**
 * Base of the program's view models (merged by the compiler under a library package name).
 */
public abstract class a1_2 extends ViewModel
{
	public a1_2() {
	}
}

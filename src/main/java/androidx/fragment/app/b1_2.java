package androidx.fragment.app;

/**
 * Base of the program's tab page adapters (merged by the compiler under a library package name):
 * one fragment a page.
 */
public abstract class b1_2 extends FragmentPagerAdapter
{
	/** {@code behavior} 1 resumes only the page shown, 0 lets every page see user visibility calls. */
	public b1_2(FragmentManager fragmentManager, int behavior) {
		super(fragmentManager, behavior);
	}
}

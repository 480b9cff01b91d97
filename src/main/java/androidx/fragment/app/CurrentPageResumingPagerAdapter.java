package androidx.fragment.app;

/**
 * The program's base of its tab pagers (pay guard result and settings tabs, the social privacy
 * scanner's Facebook/Twitter pages): a FragmentPagerAdapter whose pages are kept in the fragment
 * manager, and only the page on screen is resumed.
 */
@SuppressWarnings("deprecation")
public abstract class CurrentPageResumingPagerAdapter extends FragmentPagerAdapter {
	public CurrentPageResumingPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}
}

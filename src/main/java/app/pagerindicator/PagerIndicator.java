package app.pagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change callbacks reach the indicator directly, since it is itself a ViewPager page change
 * listener.
 */
public interface PagerIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Set a page change listener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

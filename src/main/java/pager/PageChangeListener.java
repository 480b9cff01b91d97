package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener (scrolled, selected, scroll state changed) that can be added to a ViewPager
 * with addOnPageChangeListener.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}

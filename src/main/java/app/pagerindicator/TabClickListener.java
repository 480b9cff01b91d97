/*
 * Click handler for tab views that makes the tapped tab's index the ViewPager's current page.
 */
package app.pagerindicator;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;

public final class TabClickListener implements View.OnClickListener {

    public final TabPageIndicator indicator;
    
    public TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a TabTextView, and its tabIndex is the page number sent to the
        // ViewPager.
        TabTextView tabView = (TabTextView) view;
        TabPageIndicator indicator = this.indicator;
        final int oldSelected = indicator.viewPager.getCurrentItem();
        final int newSelected = tabView.tabIndex;
        indicator.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected) {
            indicator.getClass();
        }
    }
}

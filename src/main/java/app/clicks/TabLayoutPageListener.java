/*
 * Keeps a TabLayout in step with a pager by selecting the tab at the newly selected page position.
 * Scroll callbacks are ignored.
 */
package app.clicks;

import com.google.android.material.tabs.TabLayout;

import pager.PageChangeListener;

public final class TabLayoutPageListener implements PageChangeListener {
    public final TabLayout layout;

    public TabLayoutPageListener(TabLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        TabLayout tabLayout = this.layout;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // getTabAt returns null for a position with no tab, and then the current selection stays
        // unchanged.
        if (tab != null) {
            tab.select();
        }
    }
}

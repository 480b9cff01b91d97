/*
 * Page-change listener that shows the two tab divider views only while the pager is being dragged;
 * ThreatSettingsFragment registers one instance on the pager and one on the tab indicator, and
 * both index values behave the same.
 */
package app.scanner2;

import androidx.fragment.app.FragmentActivity;

import app.icon.AppUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import androidx.viewpager.widget.ViewPager;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final int index;
    public final ThreatSettingsFragment fragment;

    public TabPageChangeListener(ThreatSettingsFragment threatSettingsFragment, int i) {
        this.index = i;
        this.fragment = threatSettingsFragment;
    }

    /**
     * Page selection and scroll offsets are ignored; only the scroll state matters.
     */
    @Override
    public final void onPageSelected(int i) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        int i2 = this.index;
        ThreatSettingsFragment threatSettingsFragment = this.fragment;
        boolean z = false;
        switch (i2) {
            case 0:
                FragmentActivity activity = threatSettingsFragment.getActivity();
                // Scroll state 1 is ViewPager.SCROLL_STATE_DRAGGING; idle (0) and settling (2)
                // hide the dividers, so releasing a swipe hides them as the page settles.
                if (i == 1) {
                    z = true;
                }
                AppUtils.setVisible(activity, R.id.ly_tab_divider, z);
                AppUtils.setVisible(threatSettingsFragment.getActivity(), R.id.ly_tab_divider_hs, z);
                return;
            default:
                FragmentActivity activity2 = threatSettingsFragment.getActivity();
                if (i == 1) {
                    z = true;
                }
                AppUtils.setVisible(activity2, R.id.ly_tab_divider, z);
                AppUtils.setVisible(threatSettingsFragment.getActivity(), R.id.ly_tab_divider_hs, z);
                return;
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }
}

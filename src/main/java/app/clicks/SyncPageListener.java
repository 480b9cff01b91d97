/*
 * Makes one ViewPager (pager) follow another (contentPager) while LicenseUtils.isEnabled is true;
 * when it is false, every callback returns without doing anything. During a drag or settle,
 * onPageScrolled copies contentPager's scroll offset onto pager so the two move together. Once
 * scrolling goes idle, onPageScrollStateChanged snaps pager to contentPager's current page. Mode 0
 * also hides pager when the settled page is not in the activity's tab list, and shows it
 * otherwise. scrollState carries the latest state from the state callback to the scroll callback.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import billing.LicenseUtils;

import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;

import pager.PageChangeListener;

public final class SyncPageListener implements PageChangeListener {
    /**
     * Starts at 0 (idle), so onPageScrolled copies nothing until a non-idle state has been
     * reported.
     */
    public int scrollState;
    public final int mode;
    public final MitaRixActivity activity;
    public final ViewPager contentPager;
    public final ViewPager pager;

    /**
     * The first ViewPager is the follower and the second is the source it copies.
     */
    public SyncPageListener(MitaRixActivity activity, ViewPager viewPager, ViewPager viewPager2, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.pager = viewPager;
        this.contentPager = viewPager2;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        int mode = this.mode;
        ViewPager contentPager = this.contentPager;
        ViewPager pager = this.pager;
        MitaRixActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (LicenseUtils.isEnabled(activity.getApplicationContext())) {
                    this.scrollState = state;
                    // State 0 is SCROLL_STATE_IDLE, which means the page has settled.
                    if (state == 0) {
                        // Passing false makes the jump instant rather than animated.
                        pager.setCurrentItem(contentPager.getCurrentItem(), false);
                        // For example, if contentPager settles on page 2 and the tab list lacks 2,
                        // pager is set to 8 (GONE).
                        if (!activity.getTabList().contains(contentPager.getCurrentItem())) {
                            pager.setVisibility(8);
                            return;
                        }
                    }
                    // Here 0 is VISIBLE; this line runs for every non-idle state and for a settled
                    // page that is in the tab list.
                    pager.setVisibility(0);
                    return;
                }
                return;
            default:
                // This mode never changes visibility; it only tracks the state and snaps on idle.
                if (LicenseUtils.isEnabled(activity.getApplicationContext())) {
                    this.scrollState = state;
                    if (state == 0) {
                        pager.setCurrentItem(contentPager.getCurrentItem(), false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int mode = this.mode;
        View pager = this.pager;
        View contentPager = this.contentPager;
        Context activity = this.activity;
        switch (mode) {
            case 0:
                // While idle, scroll events are not copied, because the idle snap has already
                // aligned the pages.
                if (LicenseUtils.isEnabled(activity.getApplicationContext()) && this.scrollState != 0) {
                    pager.scrollTo(contentPager.getScrollX(), contentPager.getScrollY());
                    return;
                }
                return;
            default:
                if (LicenseUtils.isEnabled(activity.getApplicationContext()) && this.scrollState != 0) {
                    pager.scrollTo(contentPager.getScrollX(), contentPager.getScrollY());
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }
}

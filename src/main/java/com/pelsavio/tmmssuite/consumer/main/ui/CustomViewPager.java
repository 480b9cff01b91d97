package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.task2.TaskRunner;

/**
 * A looping, auto-scrolling pager of promotion pages (ExtendProtection's banner, inside a
 * ViewPagerIndicator). The owner fills {@link #pageViews} with pageCount + 2 views: a copy of the
 * last page, the pages 1..pageCount, and a copy of the first page; landing on a copy jumps to the
 * real page without animation, so swiping never ends. Every 4 s (TaskRunner kind 24, posted on
 * {@link #autoScrollHandler}) it moves on one page while nobody touches it. The dots of the
 * {@link #setIndicator indicator} follow the page.
 */
public class CustomViewPager extends ViewPager {

    /** The real pages (without the two copies). */
    public int pageCount;
    /** The page shown, 1..pageCount (0 and pageCount + 1 are the copies). */
    public int currentPage = 1;
    /** The pager's scroll state (ViewPager.SCROLL_STATE_*; 0 = idle). */
    public int scrollState;

    /** The page views, copies included, in pager order. */
    public final List<View> pageViews = new ArrayList<>();
    public final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    /** One auto-scroll step (TaskRunner kind 24); autoScrollTask is the same runnable. */
    public final Runnable autoScrollRunnable = new TaskRunner(this, 24);
    public final Runnable autoScrollTask = autoScrollRunnable;

    private ViewIndicator indicator;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(pagerAdapter);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pageCount < 1) {
                    return;
                }
                if (position == 0) {
                    currentPage = pageCount;
                } else if (position == pageCount + 1) {
                    currentPage = 1;
                } else {
                    currentPage = position;
                }
                if (indicator != null) {
                    indicator.setCurrentIndex(currentPage - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // Once a swipe settles on a copy, jump to the real page it stands for.
                if (state == SCROLL_STATE_IDLE && pageCount >= 1) {
                    int position = getCurrentItem();
                    if (position == 0 || position == pageCount + 1) {
                        setCurrentItem(currentPage, false);
                    }
                }
            }
        });
    }

    /** The dots under the pager: one per real page. */
    public void setIndicator(ViewIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            indicator.setIndicatorViewNum(pageCount);
            indicator.setCurrentIndex(currentPage - 1);
        }
    }

    /** Shows page (pager position), animated or not. */
    public void scrollTo(int page, boolean smooth) {
        setCurrentItem(page, smooth);
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}

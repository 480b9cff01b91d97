package com.pelsavio.tmmssuite.consumer.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pagerindicator.BackgroundTask;
import app.pagerindicator.PagerIndicator;
import app.pagerindicator.TabClickListener;
import app.pagerindicator.TabTextView;

/**
 * The tab strip over a ViewPager: one tab per page, titled by the adapter's page titles; a tap on
 * a tab shows its page, and the selected tab is scrolled to the middle. When the tabs are wider
 * than the strip, each tab is limited to 40% of it (so the next tab peeks in); a tab can carry a
 * badge icon.
 */
public class TabPageIndicator extends HorizontalScrollView implements PagerIndicator {

    /** The widest a tab may be, or 0 for no limit. */
    public int maxTabWidth;
    /** The narrowest a tab may be, or 0 for no limit. */
    public int minTabWidth;
    /** The measured width of each tab, by index. */
    public final SparseIntArray tabWidths = new SparseIntArray();
    /** The pending "scroll the selected tab into the middle" job, if any. */
    public Runnable tabSelector;
    public ViewPager viewPager;

    private final LinearLayout tabLayout;
    private final TabClickListener tabClickListener = new TabClickListener(this);
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int badgeIconRes;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        int childCount = tabLayout.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            maxTabWidth = childCount > 2
                    ? (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f)
                    : MeasureSpec.getSize(widthMeasureSpec) / 2;
        } else {
            maxTabWidth = -1;
        }
        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (lockedExpanded && oldWidth != getMeasuredWidth()) {
            setCurrentItem(selectedIndex);
        }
    }

    private void animateToTab(int position) {
        View tabView = tabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new BackgroundTask(0, this, tabView);
        post(tabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabSelector != null) {
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    private void addTab(int index, CharSequence text) {
        TabTextView tabView = new TabTextView(this, getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER);
        if (badgeIconRes != 0 && index == viewPager.getAdapter().getCount() - 1) {
            applyBadge(tabView, badgeIconRes);
        }
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void applyBadge(TabTextView tab, int iconRes) {
        if (iconRes == 0) {
            tab.showBadge = false;
            tab.badgeView = null;
        } else {
            ImageView badge = new ImageView(getContext());
            badge.setImageResource(iconRes);
            tab.badgeView = badge;
            tab.showBadge = true;
        }
        tab.invalidate();
    }

    /** Shows the icon as a badge on the last tab (0 takes it away). */
    public void setBadgeIcon(int iconRes) {
        badgeIconRes = iconRes;
        int count = tabLayout.getChildCount();
        if (count > 0) {
            applyBadge((TabTextView) tabLayout.getChildAt(count - 1), iconRes);
        }
    }

    /** Shows or hides the red dot on a tab. */
    public void setTabDotVisible(int index, boolean visible) {
        View child = tabLayout.getChildAt(index);
        if (child instanceof TabTextView) {
            ((TabTextView) child).showDot = visible;
            child.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's pages. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        tabWidths.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title != null ? title : "");
        }
        if (selectedIndex > count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            if (selected) {
                animateToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}

/*
 * Collapses a header above a sticky bar and a ViewPager by scrolling this layout itself between 0
 * and the header's height. The three children are found by attribute ids in onFinishInflate, and
 * onMeasure makes the layout taller than its bounds by the header's height so that this scroll
 * range exists. Nested scrolls from inner views are partly taken in onNestedPreScroll, flings
 * become a ValueAnimator run to fully shown or fully collapsed, and each scrollTo, when a listener
 * is set, posts the visible header height as a TabEvent on the default EventBus.
 */
package com.pelsavio.uicomponent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;

import app.main.StyleableIds;

import app.anim.ScrollUpdateListener;

import app.widget.HeaderOffsetListener;

import app.wtp.TabEvent;

import eventbus.EventBus;

import app.widget.OnScrollChangedListener;

public class NestedScrollLinearLayout extends LinearLayout {
    public int headerId = 0;
    public int stickyId = 0;
    public int pagerId = 0;

    public View headerView;
    public View stickyView;
    public ViewPager viewPager;
    public int headerHeight;
    public ValueAnimator scrollAnimator;
    public final OverScroller scroller;
    public OnScrollChangedListener scrollListener;

    /**
     * Adapter position of the first visible row above which an upward fling leaves the header
     * alone.
     */
    public final int maxChildPosition = 3;

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {

        if (this.scrollListener != null) {
            this.scrollListener.getClass();
        }

        // Accepts every nested scroll, whatever the axes.
        return true;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public final void onStopNestedScroll(View target) {

        if (this.scrollListener != null) {
            this.scrollListener.getClass();
        }

    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        if (this.scrollListener != null) {
            this.scrollListener.getClass();
        }

    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean consumeNestedScroll = false;
        // An upward content drag (dy > 0) is taken while the header is not fully collapsed; a
        // downward drag is taken once the target cannot scroll further up.
        if (dy > 0 && this.getScrollY() < this.headerHeight) {
            consumeNestedScroll = true;
        }
        boolean scrollToTop = false;
        if (dy < 0 && this.getScrollY() >= 0
                && !target.canScrollVertically(-1)) {
            scrollToTop = true;
        }
        if (consumeNestedScroll || scrollToTop) {
            // The whole dy is reported as consumed even when scrollTo clamps it: headerHeight 200,
            // scrollY 190 and dy 30 move only 10, and the target gets none of the rest.
            this.scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // For an upward fling on a RecyclerView, the incoming consumed flag is replaced by whether
        // its first visible row is past position 3.
        boolean isScrollingToTop = velocityY < 0;
        if (target instanceof RecyclerView && isScrollingToTop) {
            RecyclerView recycler = (RecyclerView) target;
            View child = recycler.getChildAt(0);

            boolean isPassedLimit = recycler.getChildAdapterPosition(child) > maxChildPosition;
            // 如果滚动深度超过指定阈值，向上 fling 时不做动画
            consumed = isPassedLimit;
        }

        boolean hasContentToScroll = false;

        // Not consumed: animate with the no-velocity duration. Consumed: use the velocity-based
        // duration, and an upward fling then does not animate at all.
        if (!consumed) {
            int duration = this.computeFlingDuration(0.0F);
            this.startScrollAnimation(duration, velocityY, hasContentToScroll);
        } else {
            int duration = this.computeFlingDuration(velocityY);
            this.startScrollAnimation(duration, velocityY, consumed);
        }

        // Always claims the fling.
        return true;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.headerView = super.findViewById(this.headerId);
        this.stickyView = super.findViewById(this.stickyId);
        View pager = super.findViewById(this.pagerId);
        if (!(pager instanceof ViewPager)) {
            throw new RuntimeException("View id: " + this.pagerId + " should be a ViewPager");
        } else {
            this.viewPager = (ViewPager) pager;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int unspecifiedHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Child 0 is measured with unlimited height; the pager then gets the layout's height minus
        // the sticky bar.
        this.getChildAt(0).measure(widthMeasureSpec, unspecifiedHeight);
        this.viewPager.getLayoutParams().height = this.getMeasuredHeight() - this.stickyView.getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        // Example: a 1000 px layout, 100 px sticky bar and 300 px header give a 900 px pager and a
        // 1300 px total, leaving 300 px to scroll.
        int measuredHeight = this.headerView.getMeasuredHeight() + this.stickyView.getMeasuredHeight() + this.viewPager.getMeasuredHeight();
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public final void scrollTo(int x, int y) {
        // The listener is sent the header offset after both clamps, so it stays within 0 and
        // headerHeight.
        y = y < 0 ? 0 : y; // 高的非负校验
        y = y > this.headerHeight ? this.headerHeight : y; // 高的上限校验
        if (this.scrollListener != null) {
            int maxHeight = this.headerHeight;
            // Assumes the listener is a HeaderOffsetListener whose activity is a
            // ContentShieldActivity; any other listener causes a ClassCastException.
            HeaderOffsetListener listener = (HeaderOffsetListener) this.scrollListener;
            EventBus eventBus = EventBus.getDefault();
            TabEvent event = ((ContentShieldActivity) listener.activity).tabEvent;
            // Example: headerHeight 300 and y 120 post 180.
            event.headerOffset = maxHeight - y;
            eventBus.post(event);
        }
        // The event is posted even when y is unchanged; only the scroll itself is skipped.
        if (y != this.getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // headerHeight stays 0 until the first size change, so scrollTo pins y to 0 before then.
        // The event posted here reports the header fully shown.
        this.headerHeight = this.headerView.getMeasuredHeight();
        if (this.scrollListener != null) {
            HeaderOffsetListener listener = (HeaderOffsetListener) this.scrollListener;
            EventBus eventBus = EventBus.getDefault();
            TabEvent event = ((ContentShieldActivity) listener.activity).tabEvent;
            event.headerOffset = this.headerHeight;
            eventBus.post(event);
        }

    }

    public final int computeFlingDuration(float velocityY) {
        // The gap is the distance left to collapse for a positive velocity, else the distance back
        // to the top; a zero velocity always takes scrollY.
        int gapTopToHeaderHeight = velocityY > 0.0F
                ? this.headerView.getHeight() - this.getScrollY()
                : this.headerView.getHeight() - this.headerView.getHeight() + this.getScrollY();
        int height = Math.abs(gapTopToHeaderHeight);
        float absVelocityY = Math.abs(velocityY);
        // Examples: gap 100 at 2000 px/s gives round(50) × 3 = 150 ms; gap 100 with no velocity in
        // a 1000 px view gives (0.1 + 1) × 150 = 165 ms.
        return absVelocityY > 0.0F
                ? Math.round((float) height / absVelocityY * 1000.0F) * 3
                : (int) (((float) height / (float) this.getHeight() + 1.0F) * 150.0F);
    }

    /**
     * Reuses one animator, cancelling any run in progress, caps the duration at 600 ms and
     * interpolates linearly. A non-negative velocity animates to the header height, a negative one
     * to 0.
     */
    public final void startScrollAnimation(int duration, float velocity, boolean isSecondStage) {
        int startValue = this.getScrollY();
        int endValue = this.headerView.getHeight();

        if (this.scrollAnimator == null) {
            this.scrollAnimator = new ValueAnimator();
            this.scrollAnimator.setInterpolator(null);
            this.scrollAnimator.addUpdateListener(
                    new ScrollUpdateListener(this, 4));
        } else {
            this.scrollAnimator.cancel();
        }

        this.scrollAnimator.setDuration((long) Math.min(duration, 600));

        if (velocity >= 0.0F) {
            this.scrollAnimator.setIntValues(startValue, endValue);
        } else {
            // The earlier run is already cancelled by this point, so returning leaves the header
            // where it stopped.
            if (isSecondStage) {
                return;
            }

            this.scrollAnimator.setIntValues(startValue, 0);

        }

        this.scrollAnimator.start();
    }

    public NestedScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.headerId = 0;
        this.stickyId = 0;
        this.pagerId = 0;
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, StyleableIds.NestedScrollLinearLayout, 0, 0);
        this.headerId = array.getResourceId(2, 0);
        this.stickyId = array.getResourceId(0, 0);
        this.pagerId = array.getResourceId(1, 0);
        array.recycle();
        this.setOrientation(VERTICAL);
        this.scroller = new OverScroller(context);
    }

    @Override
    public final void computeScroll() {
        // While the OverScroller reports movement, scroll to its current y and redraw to keep it
        // going.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(0, this.scroller.getCurrY());
            this.invalidate();
        }
    }
}

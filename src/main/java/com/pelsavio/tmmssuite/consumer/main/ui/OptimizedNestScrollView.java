/*
 * Nested scroll view whose scrolling can be switched off at runtime through setScrollingEnabled.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public final class OptimizedNestScrollView extends NestedScrollView {
    public boolean scrollingEnabled = true;

    public OptimizedNestScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, both touch methods return false without calling the superclass, so the
        // view neither intercepts nor consumes touches.
        return this.scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return this.scrollingEnabled && super.onTouchEvent(ev);
    }

    public final void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }
}

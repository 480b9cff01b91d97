package androidx.customview.widget;

import androidx.core.widget.NestedScrollView;

/** Told when a NestedScrollView scrolls, with its new vertical offset. */
public interface ScrollChangeListener {
    void onScrollChanged(NestedScrollView nestedScrollView, int scrollY);
}

package scroll;

import androidx.core.widget.NestedScrollView;

/** Told the vertical scroll position (in pixels) of a NestedScrollView when it changes. */
public interface ScrollChangeListener {
    void onScrollChanged(NestedScrollView scrollView, int scrollY);
}

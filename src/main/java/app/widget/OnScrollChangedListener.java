package app.widget;

/**
 * Told by NestedScrollLinearLayout how far its header is scrolled (set with
 * setOnScrollChangedListener).
 */
public interface OnScrollChangedListener {
}

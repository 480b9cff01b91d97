/*
 * Passes a toggle's state to both the main activity's layout manager and its scroll view, so
 * scrolling turns on or off in both together.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class ScrollingEnabledListener implements ToggleListener {
    public final MainActivity activity;

    public ScrollingEnabledListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // ToggleListener
    public final void onStateChanged(boolean z) {
        MainActivity mainActivity = this.activity;
        mainActivity.layoutManager.scrollEnabled = z;
        mainActivity.scrollView.setScrollingEnabled(z);
    }
}

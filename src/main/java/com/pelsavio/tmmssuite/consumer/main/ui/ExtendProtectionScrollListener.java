/*
 * Shows the scroll hint when the ExtendProtection scroll view moves. It keeps the last scroll Y in
 * retryCount and the time of the last change in timestamp. Only when timestamp is -1 does a change
 * show the hint and post a TaskRunner 100 ms later. Because the change then stamps the current
 * time, later scrolls post nothing until timestamp is -1 again.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.task2.TaskRunner;

public final class ExtendProtectionScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ExtendProtection protection;

    public ExtendProtectionScrollListener(ExtendProtection protection) {

        this.protection = protection;
    }
    @Override
    public final void onScrollChanged() {
        int newY = ((ScrollView) this.protection.binding.scrollView).getScrollY();
        int oldY = this.protection.retryCount;
        if (newY != oldY) {
            if (this.protection.timestamp == -1L) {
                this.protection.binding.scrollHint.setVisibility(View.VISIBLE);
                ((ScrollView) this.protection.binding.scrollView)
                        .postDelayed(new TaskRunner(this.protection), 100L);
            }
            this.protection.timestamp = System.currentTimeMillis();
            this.protection.retryCount = newY;
        }

    }
}

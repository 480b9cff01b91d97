/*
 * Callbacks TmA11yService uses to filter each event, get a batch id, process a copy on its pool,
 * and tear down.
 */
package com.pelsavio.android.base.accessibility;

import android.view.accessibility.AccessibilityEvent;

public interface ChildEventListener {

    boolean needToHandleEvent(AccessibilityEvent accessibilityEvent);
    void onAccessibilityEvent(AccessibilityEvent accessibilityEvent, long batchId);
    void onDestroy();
    long getBatchId();
}

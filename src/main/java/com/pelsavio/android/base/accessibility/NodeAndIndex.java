/*
 * Immutable pairing of an accessibility node with an int index; the node reference is stored as
 * given.
 */
package com.pelsavio.android.base.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeAndIndex {

    public final AccessibilityNodeInfo node;
    public final int index;

    public NodeAndIndex(AccessibilityNodeInfo node, int index) {
        this.node = node;
        this.index = index;
    }
}

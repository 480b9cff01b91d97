package com.pelsavio.android.base.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** A node met in a walk of the accessibility tree, with its depth (the start node is 1). */
public final class NodeWithDepth {
    private final AccessibilityNodeInfo node;
    private final int depth;

    public NodeWithDepth(AccessibilityNodeInfo node, int depth) {
        this.node = node;
        this.depth = depth;
    }

    public AccessibilityNodeInfo node() {
        return node;
    }

    public int depth() {
        return depth;
    }
}

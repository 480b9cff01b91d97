package com.pelsavio.android.base.accessibility;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/** Small helpers shared by the accessibility handlers. */
public final class AccessibilityUtils {
    public static final int TYPE_VIEW_FOCUSED = AccessibilityEvent.TYPE_VIEW_FOCUSED;
    public static final int TYPE_WINDOW_STATE_CHANGED = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
    public static final int TYPE_WINDOW_CONTENT_CHANGED = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;

    private AccessibilityUtils() {
    }

    /** Waits [millis] ms on the calling thread; an interrupt ends the wait early and is kept. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Recycles every node of the list and empties it; a null list is ignored. */
    public static void recycleNodes(List<AccessibilityNodeInfo> nodes) {
        if (nodes == null) {
            return;
        }
        for (AccessibilityNodeInfo node : nodes) {
            if (node != null) {
                node.recycle();
            }
        }
        nodes.clear();
    }

    /** Whether the app of [packageName] sent accessibility events very lately (see ChildAccessibilityBase). */
    public static boolean isForeground(String packageName) {
        return ChildAccessibilityBase.isForeground(packageName);
    }

    /** Whether [packageName] is one of [packages]. */
    public static boolean isMyPkg(String packageName, String[] packages) {
        if (packageName == null || packages == null) {
            return false;
        }
        for (String p : packages) {
            if (packageName.equals(p)) {
                return true;
            }
        }
        return false;
    }
}

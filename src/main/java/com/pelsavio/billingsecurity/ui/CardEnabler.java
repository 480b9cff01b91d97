package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns a launcher card and everything in it on or off; a disabled card is dimmed so it reads as
 * unavailable while another card is being edited.
 */
public final class CardEnabler {
    private CardEnabler() {
    }

    public static void setEnabled(boolean enabled, ViewGroup group) {
        if (group == null) {
            return;
        }
        group.setEnabled(enabled);
        group.setAlpha(enabled ? 1.0f : 0.4f);
        setChildrenEnabled(enabled, group);
    }

    private static void setChildrenEnabled(boolean enabled, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) child);
            }
        }
    }
}

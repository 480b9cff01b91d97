package com.pelsavio.tmmssuite.tracker;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the children of a bound layout (not the root itself). */
public final class ViewBindingHelper {

    private ViewBindingHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}

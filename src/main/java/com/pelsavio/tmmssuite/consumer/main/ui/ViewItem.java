/*
 * Pairs one feature-card view with its FeatureCardAdapter and an index, plus a selected flag that
 * starts false and can be changed later.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

public final class ViewItem
{
    public final FeatureCardAdapter parent;
    public final View view;
    public boolean selected;
    public final int index;

    public ViewItem(FeatureCardAdapter parent, View view, int position, int index) {
        this.parent = parent;
        this.view = view;
        this.index = index;
    }
}

/*
 * Pairs the ViewPager, held in overlayImage, with the TabLayout, held in titleText, both taken
 * from a layout whose LinearLayout root is not kept.
 */
package app.ui.bindings;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {
    public final ViewPager overlayImage;
    public final TabLayout titleText;

    public TabPagerBinding(LinearLayout rootView, ViewPager overlayImage, TabLayout titleText) {
        this.overlayImage = overlayImage;
        this.titleText = titleText;
    }
}

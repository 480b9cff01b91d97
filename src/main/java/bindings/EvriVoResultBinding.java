package bindings;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** The views of the pay guard result screen (layout evrivo_result): the tab strip over its pager. */
public final class EvriVoResultBinding {
    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public EvriVoResultBinding(LinearLayout root, TabLayout tabLayout, ViewPager viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}

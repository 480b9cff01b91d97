package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of the premium features screen: one page per view the activity built into itemViews
 * (one per feature title), shown in that order.
 */
public final class FeaturesPagerAdapter extends PagerAdapter {
    public final PremiumFeaturesActivity activity;

    public FeaturesPagerAdapter(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.itemViews == null ? 0 : activity.itemViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) activity.itemViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Supplies tab fragments and titles to a ViewPager by position, and loads each tab's data lazily
 * on first selection. pages and fragments are parallel lists indexed by position. getCount uses
 * pages, so fragments must hold at least as many entries.
 */
package app.apkmanager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener {

    public final List pages;
    public final List fragments;
    public final AppCompatActivity activity;

    public TabPagerAdapter(AppCompatActivity activity, ArrayList tabPages, ArrayList tabFragments) {
        // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
        super(activity.getSupportFragmentManager(), 0);
        this.pages = tabPages;
        this.fragments = tabFragments;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppCompatActivity appCompatActivity = this.activity;
        if (appCompatActivity != null && appCompatActivity.getSupportFragmentManager() != null) {
            List fragments2 = appCompatActivity.getSupportFragmentManager().getFragments();
            if (fragments2.size() <= 0) {
                return;
            }
            for (int i = 0; i < fragments2.size(); i++) {
                BaseSortFragment fragment = (BaseSortFragment) fragments2.get(i);
                if (fragment != null && fragment.isAdded() && position == fragment.tabIndex && !fragment.dataLoaded) {
                    fragment.loadData();
                    fragment.dataLoaded = true;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((PageInfo) this.pages.get(position)).title;
    }
}

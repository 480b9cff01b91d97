/*
 * Supplies a two-page pager of ShellFragment instances. Position 0 builds one with argument 0 and
 * the title Facebook. Position 1 builds one with argument 1 and the title Twitter.
 */
package com.pelsavio.socialprivacyscanner.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.CurrentPageResumingPagerAdapter;

import com.pelsavio.socialprivacyscanner.view.ShellFragment;

public final class MainPageAdapter extends CurrentPageResumingPagerAdapter {

    public MainPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // The condition reduces to position != 1, so every position other than 1, including
        // out-of-range ones, yields the argument-0 fragment.
        return (position == 0 || position != 1) ? ShellFragment.Companion.newInstance(0) : ShellFragment.Companion.newInstance(1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the two counted by getCount fall through to the Error title.
        return position != 0 ? position != 1 ? "Error" : "Twitter" : "Facebook";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}

/*
 * Supplies two pages, and each is a new MitaRixListFragment. Its "category" argument is 1 for
 * position 0 and 3 for position 1.
 */
package app.clicks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class MitaRixPagerAdapter extends FragmentPagerAdapter {
    public MitaRixPagerAdapter(FragmentManager fragmentManager) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's fragment
        // is resumed.
        super(fragmentManager, 1);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int position) {
        int category;
        Fragment fragment = new MitaRixListFragment();
        Bundle args = new Bundle();
        if (position == 0) {
            category = 1;
        } else if (position != 1) {
            // Not reached while getCount returns 2; any other position would get category -1.
            category = -1;
        } else {
            category = 3;
        }
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}

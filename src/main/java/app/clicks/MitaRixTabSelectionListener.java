/*
 * Does the same as MitaRixTabListener: on selection it passes the TabLayout and the selected
 * position (-1 for a null tab) to MitaRixActivity.updateTabColors. Reselect and unselect do
 * nothing.
 */
package app.clicks;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;

public final class MitaRixTabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MitaRixActivity activity;
    public final TabLayout layout;

    public MitaRixTabSelectionListener(MitaRixActivity activity, TabLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int pos = tab != null ? tab.getPosition() : -1;
        int initialState = MitaRixActivity.INITIAL_STATE;
        activity.getClass();
        MitaRixActivity.updateTabColors(layout, pos);
    }
}

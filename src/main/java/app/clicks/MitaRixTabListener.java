/*
 * Recolours the tabs of the given TabLayout through the static MitaRixActivity.updateTabColors,
 * passing the selected position. A null tab passes -1, and reselect and unselect do nothing.
 */
package app.clicks;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;

public final class MitaRixTabListener implements TabLayout.OnTabSelectedListener {
    public final MitaRixActivity activity;
    public final TabLayout layout;

    public MitaRixTabListener(MitaRixActivity activity, TabLayout layout) {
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
        // Its only effect is a NullPointerException if activity is null, because updateTabColors
        // gets no activity.
        activity.getClass();
        MitaRixActivity.updateTabColors(layout, pos);
    }
}

/*
 * Dismisses the feature demo tip. It hides the tip view in the row's holder, stores that the tip
 * should not show again, and removes the demo row from the fragment's list.
 */
package app.dorlenor.ui;

import android.view.View;

import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import recycler.AppViewHolder;

public final class FeatureDemoTipDismissListener implements View.OnClickListener {
    public final AppFragment fragment;
    public final AppViewHolder view;

    @Override
    public void onClick(View view) {
        this.view.setVisibility(R.MenuIds.feature_demo_tip, 8);
        AppFragment appFragment = fragment;
        // Removing the demo row shifts every later row up by one. vpnHeaderIndex is decremented to
        // match, which assumes the header comes after the demo row.
        appFragment.vpnHeaderIndex--;
        AppPrefs.sharedPrefs.putBoolean("first_show_feature_demo_tip", false);
        AppListItem appDetectItem = appFragment.demoItem;
        ArrayList items = appFragment.items;
        items.remove(appDetectItem);
        appFragment.adapter.notifyDataSetChanged();
    }

    public FeatureDemoTipDismissListener(AppFragment fragment, AppViewHolder view) {
        this.fragment = fragment;
        this.view = view;
    }

}

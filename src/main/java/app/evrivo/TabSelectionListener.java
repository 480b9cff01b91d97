/*
 * Styles the custom tab views of the EvriVo results TabLayout on selection changes: a selected tab
 * gets its underline image, full opacity and a background drawable, while an unselected tab hides
 * the underline, dims to 70% alpha and loses the background.
 */
package app.evrivo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final EvriVoResultActivity activity;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    public TabSelectionListener(EvriVoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View view;
        // Every tab needs a custom view holding ll_evrivo_tab and img_evrivo_line; a tab without
        // one makes these lookups throw NullPointerException.
        view = tab.getCustomView();
        View viewFindViewById = (LinearLayout) view.findViewById(R.id.ll_evrivo_tab);
        ((ImageView) view.findViewById(R.id.img_evrivo_line)).setVisibility(0);
        view.setAlpha(1.0f);
        viewFindViewById.setBackground(this.activity.getResources().getDrawable(2131231082));
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View view;
        view = tab.getCustomView();
        View viewFindViewById = (LinearLayout) view.findViewById(R.id.ll_evrivo_tab);
        ((ImageView) view.findViewById(R.id.img_evrivo_line)).setVisibility(4);
        view.setAlpha(0.7f);
        viewFindViewById.setBackground(null);
    }
}

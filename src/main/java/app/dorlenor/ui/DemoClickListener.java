/*
 * Handles a tap on the demo row of the app list. If the com.android.chrome flag in
 * ParentalControlPrefs is off, it shows a yes/no dialog whose buttons are
 * FragmentDialogClickListener modes 1 and 2. If the flag is on, it starts DorleNorDemoActivity
 * directly and retires the demo tip.
 */
package app.dorlenor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import dialog.AlertDialogBuilder;

public final class DemoClickListener implements View.OnClickListener {
    public final AppFragment fragment;

    @Override
    public void onClick(View view) {
        boolean isChromeEnabled = ParentalControlPrefs.isFlagOn("com.android.chrome");
        AppFragment frag = fragment;
        // Without the flag the demo is not started here. The yes button sets the flag and starts
        // the demo through showDorleNorDemo.
        if (!isChromeEnabled) {
            int i = AppFragment.INIT_FLAG;
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(frag.getActivity());
            dialogBuilder.setTitle(R.string.feature_demo_chrome_title);
            dialogBuilder.setMessage(R.string.feature_demo_chrome_desc);
            dialogBuilder.setNegativeButton(R.string.no, new FragmentDialogClickListener(frag, 2));
            dialogBuilder.setPositiveButton(R.string.yes, new FragmentDialogClickListener(frag, 1));
            dialogBuilder.show();
            return;
        }
        Context activity = frag.getActivity();
        String str = DorleNorDemoActivity.TAG;
        activity.startActivity(new Intent(activity, DorleNorDemoActivity.class));
        // Opening the demo also retires the one-time tip and drops its row.
        AppPrefs.sharedPrefs.putBoolean("first_show_feature_demo_tip", false);
        // The same demoItem instance is removed from the fragment's shared items list.
        // notifyDataSetChanged redraws the whole list because the removed position is not tracked.
        frag.items.remove(frag.demoItem);
        frag.adapter.notifyDataSetChanged();
    }

    public DemoClickListener(AppFragment fragment) {
        this.fragment = fragment;
    }

}

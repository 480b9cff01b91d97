/*
 * Hides the first-visit tip on the snoop camera page and writes "snoop_camera_first_enter" as
 * false, so onResume does not show the tip again.
 */
package app.snoop.photo;

import android.view.View;

import app.prefs.AppPrefs;

public final class TipCloseListener implements View.OnClickListener {

    public final SnoopCameraFragment fragment;

    public TipCloseListener(SnoopCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.tipBar.setVisibility(View.GONE);
        AppPrefs.sharedPrefs.putBoolean("snoop_camera_first_enter", false);
    }
}

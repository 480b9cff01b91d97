/*
 * Opens EditDeviceNameActivity from the FindMyAndroidFragment with request code 2, so the result
 * is delivered to that fragment. The fragment tells it apart from request code 3, which
 * ToggleChangeListener uses for the permission screen.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditDeviceNameActivity;

public final class EditDeviceNameClickListener implements View.OnClickListener {
    public final FindMyAndroidFragment fragment;

    public EditDeviceNameClickListener(FindMyAndroidFragment findMyAndroidFragment) {
        this.fragment = findMyAndroidFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FindMyAndroidFragment findMyAndroidFragment = this.fragment;
        findMyAndroidFragment.startActivityForResult(new Intent(findMyAndroidFragment.getActivity(), EditDeviceNameActivity.class), 2);
    }
}

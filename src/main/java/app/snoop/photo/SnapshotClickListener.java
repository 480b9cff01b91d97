/*
 * Opens a support link built by AccountUtils from the fragment's host activity and the fixed
 * arguments "Full" and "SESNAP".
 */
package app.snoop.photo;

import android.view.View;

import app.common2.AccountUtils;

public final class SnapshotClickListener implements View.OnClickListener {
    public final SnoopCameraFragment owner;

    public SnapshotClickListener(SnoopCameraFragment snoopCameraFragment) {
        this.owner = snoopCameraFragment;
    }

    @Override
    public void onClick(View v) {
        app.icon.AppUtils.openUrl(this.owner.getActivity(), AccountUtils.getSupportUrl(this.owner.getActivity(), "Full", "SESNAP"));
    }
}

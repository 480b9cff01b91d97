package app.snoop.photo;

import android.view.View;

/**
 * Forwards a tap on the snoop camera page's permission alert bar to its owning activity, which opens the permission screen.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final SnoopCameraFragment owner;

    public ResetClickListener(SnoopCameraFragment snoopCameraFragment) {
        this.owner = snoopCameraFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.openAllowPermissions();
    }
}

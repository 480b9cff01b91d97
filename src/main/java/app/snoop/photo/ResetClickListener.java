package app.snoop.photo;

import android.view.View;

/**
 * Forwards the reset button of the snoop camera screen to its owning activity.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final SnoopCameraFragment owner;

    public ResetClickListener(SnoopCameraFragment snoopCameraFragment) {
        this.owner = snoopCameraFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.reset();
    }
}

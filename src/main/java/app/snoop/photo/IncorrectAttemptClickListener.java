/*
 * Opens the incorrect-attempt dialog screen from the snoop camera fragment. The fragment must be
 * attached, because both the intent and the launch go through its host activity.
 */
package app.snoop.photo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.IncorrectAttemptDialog;

public final class IncorrectAttemptClickListener implements View.OnClickListener {
    public final SnoopCameraFragment owner;

    public IncorrectAttemptClickListener(SnoopCameraFragment snoopCameraFragment) {
        this.owner = snoopCameraFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.getActivity(), IncorrectAttemptDialog.class);
        this.owner.getActivity().startActivity(intent);
    }
}

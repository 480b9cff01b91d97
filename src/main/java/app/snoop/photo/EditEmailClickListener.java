/*
 * Opens the email-address editing screen from the snoop camera fragment. The fragment must be
 * attached, because both the intent and the launch go through its host activity.
 */
package app.snoop.photo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.EditEmailAddressActivity;

public final class EditEmailClickListener implements View.OnClickListener {
    public final SnoopCameraFragment owner;

    public EditEmailClickListener(SnoopCameraFragment snoopCameraFragment) {
        this.owner = snoopCameraFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.getActivity(), EditEmailAddressActivity.class);
        this.owner.getActivity().startActivity(intent);
    }
}

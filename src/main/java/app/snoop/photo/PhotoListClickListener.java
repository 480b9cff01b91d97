/*
 * Opens the snoop photo list screen from the snoop camera fragment. The fragment must be attached,
 * because the intent and the launch use its host activity.
 */
package app.snoop.photo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;

public final class PhotoListClickListener implements View.OnClickListener {
    public final SnoopCameraFragment owner;

    public PhotoListClickListener(SnoopCameraFragment snoopCameraFragment) {
        this.owner = snoopCameraFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.getActivity(), PhotoActivity.class);
        this.owner.getActivity().startActivity(intent);
    }
}

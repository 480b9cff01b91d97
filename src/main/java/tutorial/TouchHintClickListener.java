/*
 * Moves the permission tutorial to its next page when TouchHintFragment's blinking point is
 * tapped; the host must be a PermissionTutorialActivity.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public final class TouchHintClickListener implements View.OnClickListener {
    public final TouchHintFragment fragment;

    public TouchHintClickListener(TouchHintFragment touchHintFragment) {
        this.fragment = touchHintFragment;
    }

    @Override
    public void onClick(View view) {
        ((PermissionTutorialActivity) this.fragment.getActivity()).showNextPage();
    }
}

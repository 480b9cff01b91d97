/*
 * Moves the permission tutorial to its next page when PermissionHintFragment's replay button is
 * clicked; the host activity must be a PermissionTutorialActivity.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public final class ReplayClickListener implements View.OnClickListener {
    public final PermissionHintFragment fragment;

    public ReplayClickListener(PermissionHintFragment permissionHintFragment) {
        this.fragment = permissionHintFragment;
    }

    @Override
    public void onClick(View view) {
        ((PermissionTutorialActivity) this.fragment.getActivity()).showNextPage();
    }
}

/*
 * Moves the permission tutorial to its next page when the blinking point is tapped; the fragment's
 * host must be a PermissionTutorialActivity, or the cast throws.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public final class DrawOverOffClickListener implements View.OnClickListener {
    public final DrawOverOffFragment fragment;

    public DrawOverOffClickListener(DrawOverOffFragment drawOverOffFragment) {
        this.fragment = drawOverOffFragment;
    }

    @Override
    public void onClick(View view) {
        ((PermissionTutorialActivity) this.fragment.getActivity()).showNextPage();
    }
}

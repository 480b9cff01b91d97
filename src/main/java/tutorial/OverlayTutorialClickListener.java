/*
 * Moves the permission tutorial forward by one page when clicked, through the activity that hosts
 * the held AppInfoTutorialFragment.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public final class OverlayTutorialClickListener
        implements View.OnClickListener {
    public final AppInfoTutorialFragment fragment;

    public OverlayTutorialClickListener(
            AppInfoTutorialFragment fragment
    ) {
        this.fragment = fragment;
    }

    /**
     * When clicked, the fragment must be attached to a PermissionTutorialActivity; if it is
     * detached or hosted elsewhere, the call throws.
     */
    @Override
    public void onClick(
            View view
    ) {
        ((PermissionTutorialActivity) fragment.getActivity()).showNextPage();
    }
}

/*
 * Click handler that moves the permission tutorial forward one page by calling showNextPage on the
 * fragment's host activity. The fragment must be attached to a PermissionTutorialActivity, or the
 * cast or the call fails.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

public final class TutorialNextListener implements View.OnClickListener {

    public final UsageAccessTutorialFragment fragment;

    public TutorialNextListener(UsageAccessTutorialFragment usageAccessTutorialFragment) {
        this.fragment = usageAccessTutorialFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((PermissionTutorialActivity) this.fragment.getActivity()).showNextPage();
    }
}

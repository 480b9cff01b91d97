/*
 * Routes a tap on LauncherFragment's add controls by actionId: 0 plays the fragment's close Lottie
 * view, and any other value opens EvriVoAppAddActivity from the fragment's activity.
 */
package app.evrivo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoAppAddActivity;

/**
 * Handles taps on the add controls of LauncherFragment, choosing the action by actionId.
 */
public final class AppAddClickListener implements View.OnClickListener {
    public final int actionId;// 0: emptyAddCloseLottie, otherwise: open EvriVoAppAddActivity
    public final LauncherFragment fragment;

    public AppAddClickListener(LauncherFragment evriVoLauncherFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = evriVoLauncherFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = actionId;
        LauncherFragment launcherFragment = fragment;
        switch (action) {
            case 0:
                launcherFragment.emptyAddCloseLottie.playAnimation();
                return;
            default:
                int mode = LauncherFragment.DEFAULT_MODE;
                // Any non-zero actionId lands here. The activity is read at tap time, so the
                // fragment must still be attached, because getActivity() is null otherwise and the
                // Intent has no context.
                Activity activity = launcherFragment.getActivity();
                int flag = EvriVoAppAddActivity.FLAG_NONE;
                activity.startActivity(new Intent(activity, EvriVoAppAddActivity.class));
                return;
        }
    }
}

package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

/**
 * "Show again" on the app info tutorial page: the tutorial moves on to its next page, which
 * loops back to the start.
 */
public final class AppInfoReplayClickListener implements View.OnClickListener {
	public final AppInfoTutorialFragment fragment;

	public AppInfoReplayClickListener(AppInfoTutorialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((PermissionTutorialActivity) fragment.getActivity()).showNextPage();
	}
}

/*
 * Click handler for one permission step row. It pairs a CheckedItemAdapter, whose screen is a
 * PermissionsDialogActivity, with that row's PermissionStepState. Clicks are ignored unless the
 * step's state is 1. Otherwise the step number picks a tutorial to start with two numeric
 * arguments. Step 6 instead opens the system notification listener settings with request code 100
 * and shows a long toast.
 */
package app.lock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.CheckedItemAdapter;

import app.core2.TmmsLogger2;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.PermissionsDialogActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class PermissionStepClickListener implements View.OnClickListener {
	public final CheckedItemAdapter host;
	public final PermissionStepState step;

	public PermissionStepClickListener(CheckedItemAdapter permissionAdapter, PermissionStepState permissionStep) {
		host = permissionAdapter;
		step = permissionStep;
	}

	@Override
	public void onClick(View v) {
		// PermissionStepState sets state to 1 on construction, so a new step reacts to clicks
		// until its state field changes.
		if (step.state != 1) {
			return;
		}
		int currentStep = step.step;
		if (currentStep == 1) {
			// Each tutorial call passes a pair fixed per step: 1 gives 3 and 64, 2 gives 2 and 32,
			// 3 gives 0 and 7, 4 gives 1 and 16, and 5 gives 0 and 1. Any other step does nothing.
			PermissionTutorialActivity.start((PermissionsDialogActivity) host.screen, 3, 64);
		} else if (currentStep == 2) {
			PermissionTutorialActivity.start((PermissionsDialogActivity) host.screen, 2, 32);
		} else if (currentStep == 6) {
			ComponentActivity activityContext = (PermissionsDialogActivity) host.screen;
			// Starting the settings screen can throw, for example ActivityNotFoundException when
			// no activity handles the action. The error is logged and the toast is still shown.
			try {
				activityContext.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 100);
			} catch (Exception exception) {
				TmmsLogger2.errorMessage("go to setting exception: " + "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				exception.printStackTrace();
			}
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText((PermissionsDialogActivity) host.screen, R.string.app_man_access_usage_step_2, 1).show();
		} else if (currentStep == 4) {
			PermissionTutorialActivity.start((PermissionsDialogActivity) host.screen, 1, 16);
		} else if (currentStep == 5) {
			PermissionTutorialActivity.start((PermissionsDialogActivity) host.screen, 0, 1);
		} else if (currentStep == 3) {
			PermissionTutorialActivity.start((PermissionsDialogActivity) host.screen, 0, 7);
		}
	}
}

package update;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity;

import app.inappupdate.InAppUpdateManager;
import app.web.RemoteConfigManager2;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Answer of InAppUpdateManager.checkForUpdate for a screen: when the store has an update, the
 * update type is worked out from the cloud config ("immediate versions|flexible versions") and
 * the update screen is opened with it. kind 1 is the main screen's automatic check on resume.
 */
public final class UpdateFlowCallback implements Function4<Boolean, Integer, String, AppUpdateInfo, Unit> {
	private static final String TAG = "TMMSInAppUpdate";
	public final Activity activity;
	public final int kind;

	public UpdateFlowCallback(Activity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public Unit invoke(Boolean available, Integer availability, String error, AppUpdateInfo info) {
		if (available == null || !available || info == null) {
			Log.d(TAG, "no update to launch: availability=" + availability + " error=" + error);
			return Unit.INSTANCE;
		}
		String cloudConfig = RemoteConfigManager2.getValue("in_app_update_versions");
		InAppUpdateManager.UpdateType type =
			InAppUpdateManager.INSTANCE.getUpdateType(cloudConfig, info.availableVersionCode());
		int updateType;
		if (type == InAppUpdateManager.UpdateType.UPDATE_IMMEDIATE) {
			updateType = 1;
		} else if (type == InAppUpdateManager.UpdateType.UPDATE_FLEXIBLE) {
			updateType = 2;
		} else {
			Log.d(TAG, "update available but not configured for version " + info.availableVersionCode());
			return Unit.INSTANCE;
		}
		if (activity.isFinishing()) {
			return Unit.INSTANCE;
		}
		Intent intent = new Intent(activity, InAppUpdateHandlingActivity.class);
		intent.putExtra(InAppUpdateHandlingActivity.KEY_UPDATE_TYPE, updateType);
		activity.startActivity(intent);
		return Unit.INSTANCE;
	}
}

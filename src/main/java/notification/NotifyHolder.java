package notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.CoroutineJobs;

/**
 * Asks for the notification permission on the main screen: when the screen broadcasts
 * "first_launch_notification" (its first launch is over), the permission is requested if the
 * release needs it and it is not granted. The screen unregisters receiver and cancels job when
 * it is destroyed.
 */
public final class NotifyHolder {
	public static final String ACTION_FIRST_LAUNCH = "first_launch_notification";
	public static final int REQUEST_CODE = 4050;

	public Object activity;
	public Object receiver;
	public Object job;

	public NotifyHolder(Activity owner) {
		this.activity = owner;
		this.job = CoroutineJobs.createJob();
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && ACTION_FIRST_LAUNCH.equals(intent.getAction())) {
					requestPermissionIfNeeded();
				}
			}
		};
		this.receiver = r;
		LocalBroadcastManager.getInstance(owner).registerReceiver(r, new IntentFilter(ACTION_FIRST_LAUNCH));
	}

	/** True when the permission request was made. */
	public boolean requestPermissionIfNeeded() {
		Object a = activity;
		if (!(a instanceof Activity) || Build.VERSION.SDK_INT < 33) {
			return false;
		}
		Activity owner = (Activity) a;
		if (owner.isFinishing()
			|| owner.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		owner.requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, REQUEST_CODE);
		return true;
	}
}

package utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Makes the app's notification channels (API 26+); callers then set description and options. */
public final class NotificationChannels {

	private NotificationChannels() {
	}

	@TargetApi(26)
	public static NotificationChannel create(String id, CharSequence name) {
		int importance = "TMMS_ONGOING_NOTIFICATION_CHANNEL".equals(id)
				? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
		return new NotificationChannel(id, name, importance);
	}
}

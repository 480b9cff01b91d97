package androidx.core.app;

import android.content.Context;

/**
 * The program's view of the notification settings.
 */
public final class NotificationSettings
{
	public final NotificationManagerCompat manager;

	public NotificationSettings(Context context) {
		this.manager = NotificationManagerCompat.from(context);
	}

	/** Whether the user lets the app post notifications. */
	public boolean areNotificationsEnabled() {
		return manager.areNotificationsEnabled();
	}
}

package androidx.core.app;

import android.content.Context;

/**
 * The program's view of the notification settings (merged by the compiler under a library
 * package name).
 */
public final class t0_2
{
	public final NotificationManagerCompat manager;

	public t0_2(Context context) {
		this.manager = NotificationManagerCompat.from(context);
	}

	/** Whether the user lets the app post notifications. */
	public boolean a() {
		return manager.areNotificationsEnabled();
	}
}

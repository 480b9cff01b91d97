package compat;

import android.os.Build;

/**
 * Guard run before notification channels are created: channels exist from API 26 on.
 */
public final class NotificationSetup {
	private NotificationSetup() {
	}

	/** True when the platform has notification channels. */
	public static boolean prepare() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
}

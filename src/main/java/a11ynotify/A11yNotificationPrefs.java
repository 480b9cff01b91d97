package a11ynotify;

import com.tencent.mmkv.MMKV;

/**
 * The store of the accessibility-lost notification: the three-day check window
 * ("last_time_main_service_checked") and whether a loss was already recorded in it.
 */
public final class A11yNotificationPrefs {

	public static final MMKV prefs = MMKV.x("a11y_notification");

	private A11yNotificationPrefs() {
	}
}

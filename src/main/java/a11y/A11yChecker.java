package a11y;

import android.content.Context;

import android.provider.Settings;
import com.tencent.mmkv.MMKV;

import a11ynotify.A11yNotificationPrefs;

/**
 * Tells whether the app's accessibility service was lost: it had been on (seen on at an earlier
 * check) and is off now. Each check records the current state for the next one.
 */
public final class A11yChecker {

	public static final String SERVICE_CLASS = "com.pelsavio.android.base.accessibility.TmA11yService";
	public static final String KEY_WAS_ENABLED = "accessibility_was_enabled";

	private A11yChecker() {
	}

	public static boolean isAccessibilityLost(Context context) {
		MMKV prefs = A11yNotificationPrefs.prefs;
		boolean enabled = isServiceListed(context);
		boolean wasEnabled = prefs.d(KEY_WAS_ENABLED, false);
		if (enabled) {
			prefs.r(KEY_WAS_ENABLED, true);
		}
		return wasEnabled && !enabled;
	}

	/** Whether the accessibility setting lists the app's service (TmA11yService) as enabled. */
	public static boolean isServiceListed(Context context) {
		String service = context.getPackageName() + "/" + SERVICE_CLASS;
		try {
			if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) != 1) {
				return false;
			}
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
		String list = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (list == null) {
			return false;
		}
		for (String entry : list.split(":")) {
			if (entry.equalsIgnoreCase(service)) {
				return true;
			}
		}
		return false;
	}
}

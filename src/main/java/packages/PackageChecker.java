package packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about another installed package; a package that is not installed is neither a system
 * package nor disabled.
 */
public final class PackageChecker {
	private PackageChecker() {
	}

	public static boolean isSystemPackage(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPackageDisabled(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			int state = pm.getApplicationEnabledSetting(packageName);
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				return true;
			}
			return !pm.getApplicationInfo(packageName, 0).enabled;
		} catch (Exception e) {
			return false;
		}
	}
}

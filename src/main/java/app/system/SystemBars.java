package app.system;

import android.content.Context;

/**
 * Sizes of the system bars, read from the platform's dimension resources (0 when the platform
 * does not define one).
 */
public final class SystemBars {
	private SystemBars() {
	}

	public static int getStatusBarHeight(Context context) {
		return dimen(context, "status_bar_height");
	}

	public static int getNavigationBarHeight(Context context) {
		return dimen(context, "navigation_bar_height");
	}

	private static int dimen(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}

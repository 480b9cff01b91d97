package api;

import android.os.Build;

/**
 * Guards code that needs API 26 (notification channels): fails fast, with the level found,
 * when called below it.
 */
public final class ApiCheck {

	public static final int MIN_SDK = 26;

	private ApiCheck() {
	}

	public static void verify() {
		if (Build.VERSION.SDK_INT < MIN_SDK) {
			throw new IllegalStateException("needs API " + MIN_SDK + ", running " + Build.VERSION.SDK_INT);
		}
	}
}

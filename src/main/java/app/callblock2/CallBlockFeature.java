package app.callblock2;

import android.os.Build;

import pelrimex.PelriMex;

/**
 * Whether this device and edition offer call blocking: the edition must include it, and the system
 * must have call screening (API 24 and up).
 */
public final class CallBlockFeature {

	public static boolean isAvailable() {
		return Build.VERSION.SDK_INT >= 24 && PelriMex.isIncludingCallBlock();
	}
}

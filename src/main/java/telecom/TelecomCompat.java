package telecom;

import android.os.Build;
import android.telecom.TelecomManager;

/**
 * Ends the ongoing call through TelecomManager (API 28 and up, with ANSWER_PHONE_CALLS granted).
 */
public final class TelecomCompat {

	@SuppressWarnings("deprecation")
	public static boolean endCall(TelecomManager telecomManager) {
		if (telecomManager == null || Build.VERSION.SDK_INT < 28) {
			return false;
		}
		try {
			return telecomManager.endCall();
		} catch (SecurityException e) {
			return false;
		}
	}
}

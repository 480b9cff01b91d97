package app.telecom;

import android.os.Build;
import android.telecom.CallScreeningService;

/**
 * Builds the responses that CallScreeningServiceImplementation gives to the telecom service.
 */
public final class CallScreeningHelper {
	public static boolean supported = false;

	/**
	 * Call screening responses exist from API 24 on; older systems end calls through the receiver.
	 */
	public static void init() {
		supported = Build.VERSION.SDK_INT >= 24;
	}

	public static CallScreeningService.CallResponse.Builder newResponseBuilder() {
		return new CallScreeningService.CallResponse.Builder();
	}
}

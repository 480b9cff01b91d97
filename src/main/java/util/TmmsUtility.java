package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Small device checks of the main screen.
 */
public final class TmmsUtility {
	private static final String TAG = "TmmsUtility";
	/** The lowest release the app keeps supporting; older ones get the end-of-support notice. */
	public static final int LOWEST_SUPPORTED_SDK = 26;

	private TmmsUtility() {
	}

	/** True when Google Play services are there and usable. */
	public static boolean isGpServices(Context context) {
		try {
			return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
				== ConnectionResult.SUCCESS;
		} catch (Throwable t) {
			Log.w(TAG, "play services check failed", t);
			return false;
		}
	}

	/** True on a release below the lowest supported one. */
	public static boolean isUnsupportedOs() {
		return Build.VERSION.SDK_INT < LOWEST_SUPPORTED_SDK;
	}

	/**
	 * Unregisters a receiver registered either as a local receiver or on the context; a receiver
	 * that is null or not registered is ignored.
	 */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null) {
			return;
		}
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// it was only a local receiver
		}
	}
}

package core;

import android.app.Activity;
import android.util.Log;

import app.core2.AppLogger;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * The log (tagged or under the program's tag, written through AppLogger), and the store's
 * in-app review prompt that goes with the moments the program logs as happy ones.
 */
public final class AppLog {

	private static final String TAG = "AppLog";

	private AppLog() {
	}

	public static void debugTagged(String tag, String msg) {
		AppLogger.debugTagged(tag, msg);
	}

	public static void infoTagged(String tag, String msg) {
		AppLogger.infoTagged(tag, msg);
	}

	public static void warnTagged(String tag, String msg) {
		AppLogger.warnTagged(tag, msg);
	}

	public static void errorTagged(String tag, String msg) {
		AppLogger.errorTagged(tag, msg);
	}

	public static void debug(String msg) {
		AppLogger.debug(msg);
	}

	public static void debug(String tag, String msg) {
		AppLogger.debug(tag, msg);
	}

	public static void info(String msg) {
		AppLogger.info(msg);
	}

	public static void info(String tag, String msg) {
		AppLogger.info(tag, msg);
	}

	public static void error(String msg) {
		AppLogger.error(msg);
	}

	public static void error(String tag, String msg) {
		AppLogger.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		AppLogger.errorTagged(tag, msg, t);
	}

	/** Asks the store for its review flow and shows it over the activity (the store decides if it appears). */
	public static void requestReview(Activity activity) {
		if (activity == null) {
			return;
		}
		try {
			ReviewManager manager = ReviewManagerFactory.create(activity);
			manager.requestReviewFlow().addOnCompleteListener(task -> {
				if (task.isSuccessful() && !activity.isFinishing()) {
					ReviewInfo info = task.getResult();
					manager.launchReviewFlow(activity, info);
				} else {
					AppLogger.infoTagged(TAG, "review flow not available");
				}
			});
		} catch (Exception e) {
			Log.w(TAG, "review: " + e);
		}
	}
}

package billing;

import com.tencent.mmkv.MMKV;

/**
 * The trial licence's tracking: when a trial was first seen valid ("first_time_trial_valid") and
 * its expiry dates, the first one kept as "trail_valid_expire_date_pre".
 */
public final class TrialPrefs {

	public static final MMKV prefs = MMKV.x("trial_prefs");

	private TrialPrefs() {
	}

	/** Stores the trial's expiry date; the previous one (or this first one) stays in the _pre key. */
	public static void saveExpireDate(String expireDate) {
		String current = prefs.getString("trail_valid_expire_date", null);
		prefs.putString("trail_valid_expire_date_pre", current != null ? current : (expireDate != null ? expireDate : ""));
		prefs.putString("trail_valid_expire_date", expireDate != null ? expireDate : "");
	}
}

package app.appmanager;

import app.icon.AppUtils;

public final class AppItem extends AppItem2 {
	public static final int NEVER_USED = 1;
	public static final int LESS_THAN_A_MONTH = 2;
	public static final int BETWEEN_A_MONTH_AND_ONE_WEEK = 3;
	public static final int LESS_THAN_A_FEW_DAYS = 4;

	public long lastUsedTime;
	public int frequency;
	/** Ticked in the uninstall list. */
	public boolean checked;
	/** First install time (ms), or the APK file's modification time when unknown. */
	public long installTime;
	/** Installed size in bytes (0 when it could not be measured). */
	public long size;

	/**
	 * A time of zero or less means never used. For example, a time 10 days old gives a span of
	 * 864000000 ms, which is BETWEEN_A_MONTH_AND_ONE_WEEK; a future time gives
	 * LESS_THAN_A_FEW_DAYS.
	 */
	public static int computeFrequency(long recentlyUsedTime) {
		if (recentlyUsedTime <= 0) {
			return NEVER_USED;
		}
		long currentTime = System.currentTimeMillis();
		long span = currentTime - recentlyUsedTime;
        // 30 days
        if (span >= 2592000000L) {
			return LESS_THAN_A_MONTH;
        // 7 days
        } else if (span >= 604800000L) {
			return BETWEEN_A_MONTH_AND_ONE_WEEK;
        } else {
			return LESS_THAN_A_FEW_DAYS;
		}
	}

	@Override
	public String toString() {
		// Reads the clock and overwrites frequency on every call.
		frequency = computeFrequency(lastUsedTime);
		return super.toString() + ", recentlyUsedTime:" + AppUtils.formatDate(lastUsedTime) + ", freq:" +
				DisplayStrings.frequencyLabel(frequency);
	}


	/** The package is still installed for this user (not just left over as data). */
	public final boolean isInstalled() {
		return (flags & android.content.pm.ApplicationInfo.FLAG_INSTALLED) != 0;
	}

	/** A system app that was never updated can't be removed by an uninstall request. */
	public final boolean canUninstall() {
		return (flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0
				|| (flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}
}

package com.pelsavio.mars.marssdk.xdr;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads app usage statistics from UsageStatsManager for the engine's behaviour log: the stats of
 * the last day, week, month or year, at that interval. Without usage access the list is empty.
 */
public final class AppUsageCollector {
	public enum StatsUsageInterval {
		DAILY(UsageStatsManager.INTERVAL_DAILY, 24L * 60 * 60 * 1000),
		WEEKLY(UsageStatsManager.INTERVAL_WEEKLY, 7L * 24 * 60 * 60 * 1000),
		MONTHLY(UsageStatsManager.INTERVAL_MONTHLY, 30L * 24 * 60 * 60 * 1000),
		YEARLY(UsageStatsManager.INTERVAL_YEARLY, 365L * 24 * 60 * 60 * 1000);

		final int interval;
		final long span;

		StatsUsageInterval(int interval, long span) {
			this.interval = interval;
			this.span = span;
		}
	}

	private static final AppUsageCollector INSTANCE = new AppUsageCollector();

	private AppUsageCollector() {
	}

	public static AppUsageCollector getInstance() {
		return INSTANCE;
	}

	public List<UsageStats> getUsageStatistics(Context context, StatsUsageInterval interval) {
		List<UsageStats> result = new ArrayList<>();
		if (context == null) {
			return result;
		}
		UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		if (manager == null) {
			return result;
		}
		long end = System.currentTimeMillis();
		try {
			List<UsageStats> stats = manager.queryUsageStats(interval.interval, end - interval.span, end);
			if (stats != null) {
				result.addAll(stats);
			}
		} catch (SecurityException e) {
			// no usage access: nothing to report
		}
		return result;
	}
}

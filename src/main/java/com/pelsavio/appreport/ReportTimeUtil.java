package com.pelsavio.appreport;

import java.util.Calendar;

/**
 * Works out when the periodic security report is announced: at 10:00 local time, the same hour
 * the in-app report is scheduled for (ReportUtils.scheduleInAppReport).
 */
public final class ReportTimeUtil {

	public static final int REPORT_HOUR = 10;

	private ReportTimeUtil() {
	}

	/**
	 * Today at 10:00:00.000; when future is true and that moment has already passed, the same time
	 * tomorrow, so an alarm set to it does not fire at once.
	 */
	public static long calculateReportTime(boolean future) {
		return calculateReportTime(future, System.currentTimeMillis());
	}

	public static long calculateReportTime(boolean future, long nowMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nowMillis);
		cal.set(Calendar.HOUR_OF_DAY, REPORT_HOUR);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (future && cal.getTimeInMillis() <= nowMillis) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return cal.getTimeInMillis();
	}
}

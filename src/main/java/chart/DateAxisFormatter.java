/*
 * Builds the x-axis labels for a bar chart covering the last 7, 14 or 30 days ending today. The
 * constructor fills the shared static month-name and month-length tables from the device's primary
 * locale. It then works out the day of month shown by each bar from the first day of the range,
 * and writes one label per bar. getFormattedValue later only looks those labels up by bar index.
 * The bar with the smallest day number carries the short month name on a second line, and for 14
 * and 30 days the other bars are numbered only on every other index.
 */
package chart;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.util.SparseArray;

import app.core2.AppGlobals;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class DateAxisFormatter extends ValueFormatter {

	/**
	 * Shared by every instance and rewritten by each constructor that finds a locale, so it holds
	 * the names from the most recent such construction.
	 */
	public static final SparseArray MONTH_NAMES; // month: 1 - 12.
	/**
	 * Keyed by the localized short month name from MONTH_NAMES rather than by month number, so
	 * every lookup goes through MONTH_NAMES first.
	 */
	public static final HashMap DAYS_IN_MONTH;	// The number of days corresponding to month.

	static {
		MONTH_NAMES = new SparseArray();
		DAYS_IN_MONTH = new HashMap();
	}

	/**
	 * 週期長度. value: 7 / 14 / 30
	 */
	public final int days;

	/**
	 * Bar chart range type: 0 = week, 1 = fortnight, 2 = month.
	 */
	public int rangeType;

	public final long timestamp; // Current timestamp, in MS.

	/**
	 * Day of month shown by each bar, index 0 being the oldest day; its length equals the range
	 * length.
	 */
	public int[] values;
	/**
	 * Axis text per bar, parallel to values; an empty string hides the number for that bar.
	 */
	public String[] labels;

	/**
	 * Month of the first bar; later months in the range are reached with wrapMonth(month + 1) or
	 * wrapMonth(month + 2).
	 */
	public int month; // 1 - 12.

	public DateAxisFormatter(int days) {
		this.days = days;
		timestamp = System.currentTimeMillis();

		final Context context = AppGlobals.appContext;

		final int SDK_INT = Build.VERSION.SDK_INT;
		final Configuration config = context.getResources().getConfiguration();

		Locale locale = null;

		// From API 24 the configuration holds a locale list and its primary entry is used; older
		// releases expose a single locale.
		if (SDK_INT >= Build.VERSION_CODES.N) {
			final LocaleList ll = config.getLocales();

			if (ll != null) {
				locale = com.google.android.gms.internal.common.LocaleListUtils.primaryLocale(ll);
			}
		} else { // codes <= Build.VERSION_CODES.M
			locale = config.locale;
		}

		// Each name is formatted with pattern MMM from day 1 of that month in the current year;
		// month index i is stored under key i + 1.
		if (locale != null) {
			for (int i = 0; i <= 11; i++) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.MONTH, i);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				DateFormat df = new SimpleDateFormat("MMM", locale);

				String name = df.format(calendar.getTime());

				MONTH_NAMES.put(i + 1,  name);
			}

			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(1), 31); // January

			String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));

			// February's length follows the year of the current timestamp: 2024 is divisible by 4
			// and not by 100, so it gets 29; 1900 is divisible by 100 but not by 400, so it gets
			// 28.
			boolean isLeapYear = false;
			if (currentDate != null && !currentDate.isEmpty()) {
				String[] dateInfo = currentDate.split("-");

				if (dateInfo != null && dateInfo.length == 3) {
					int year = Integer.parseInt(dateInfo[0]);

					isLeapYear = (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
				}
			}

			if (isLeapYear) {
				DAYS_IN_MONTH.put((String) MONTH_NAMES.get(2), 29);
			} else {
				DAYS_IN_MONTH.put((String) MONTH_NAMES.get(2), 28);
			}


			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(3), 31);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(4), 30);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(5), 31);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(6), 30);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(7), 31);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(8), 31);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(9), 30);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(10), 31);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(11), 30);
			DAYS_IN_MONTH.put((String) MONTH_NAMES.get(12), 31);
		}

		int rangeLen = -1;
		long currentTimeStamp = -1L;

		// Only 7, 14 and 30 select a range type; any other value keeps rangeType at its default 0
		// and is laid out as a week.
		switch (days) {
		case 7:
			rangeType = 0;

			break;
		case 14:
			rangeType = 1;

			break;
		case 30:
			rangeType = 2;

			break;
		default:
			break;
		}

		// The first bar sits rangeLen - 1 whole days before now, so the last bar is today.
		switch (rangeType) {
		case 0:
			currentTimeStamp = timestamp - 6 * 86400000L;
			rangeLen = 7;

			values = new int[7];
			labels = new String[7];

			break;
		case 1: // 2 weeks.
			currentTimeStamp = timestamp - 13 * 86400000L;
			rangeLen = 14;

			values = new int[14];
			labels = new String[14];

			break;
		case 2:
			currentTimeStamp = timestamp - 29 * 86400000L;
			rangeLen = 30;

			values = new int[30];
			labels = new String[30];

			break;
		default:
			currentTimeStamp = timestamp - 6 * 86400000L;
			rangeLen = 7;

			values = new int[7];
			labels = new String[7];
		}

		String firstDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(currentTimeStamp));


		if (firstDate != null && !firstDate.isEmpty()) {
			String[] dateInfo = firstDate.split("-");

			if (dateInfo != null && dateInfo.length == 3) {
				String day = dateInfo[2], month = dateInfo[1];

				int dayInt = Integer.parseInt(day);
				int monthInt = Integer.parseInt(month);

				this.month = monthInt;

				// The lengths of the starting month and the month after it decide how each bar
				// offset maps back to a day number.
				int daysInFirstMonth = (Integer) DAYS_IN_MONTH.get((String) MONTH_NAMES.get(monthInt));
				int daysInNextMonth = (Integer) DAYS_IN_MONTH.get((String) MONTH_NAMES.get(wrapMonth(monthInt + 1)));

				// Example: a 7-day range starting 25 Feb in a non-leap year gives dayInt 25 and
				// daysInFirstMonth 28, so values become 25, 26, 27, 28, then 29 - 28 = 1, 2, 3.
				for (int i = 0; i < rangeLen; i++) {
					// i + dayInt: eg 01,02,...30
					if ((i + dayInt) <= daysInFirstMonth) { // the days in first month.
						values[i] = i + dayInt;

						continue;
					}

					// daysInFirstMonth: 整月長度
					// daysInFirstMonth + daysInNextMonth: 跨月長度.
					if ((i + dayInt) <= (daysInFirstMonth + daysInNextMonth)) {
						values[i] = i + dayInt - daysInFirstMonth;

						continue;
					}

					// Reached only when the range passes a second month end, e.g. 30 days from 31
					// Jan in a non-leap year: offset 29 gives 29 + 31 - 31 - 28 = 1, which is 1
					// March.
					values[i] = i + dayInt - daysInFirstMonth - daysInNextMonth;
				}

			}
		}

		if (values == null) {
			return;
		}

		if (values.length == 0){
			return;
		}

		int minValue = -1;
		int minIndex = -1;

		if (rangeType == 0) {
			minValue = values[0]; minIndex = 0;
			// The >= comparison keeps the last index holding the smallest day, which is where day
			// 1 lands after a month change; in the 25 Feb example that is index 4, labelled 01
			// plus the next month's name.
			for (int i=0; i<values.length; i++) {
				if (minValue >= values[i]) {
					minValue = values[i];
					minIndex = i;
				}
			}

			for (int i=0; i<labels.length; i++) {
				StringBuilder label = new StringBuilder();

				if (minIndex == i) {
					// A minimum at index 0 means no later bar has a day that low or equal, so the
					// range stays in one month and takes the first month's name.
					if (minIndex == 0) {
						labels[i] = label
								.append(twoDigits(values[i]))
								.append("\n")
								.append(MONTH_NAMES.get(month))
								.toString();

					} else {
						labels[i] = label
								.append(twoDigits(values[i]))
								.append("\n")
								.append(MONTH_NAMES.get(wrapMonth(month + 1)))
								.toString();
					}

				} else {
					// Other week bars show only the zero-padded day.
					labels[i] = label
							.append(twoDigits(values[i]))
							.append("")
							.toString();
				}
			}
		}

		boolean oddVertical = false;

		if (rangeType == 1) {
			minValue = values[0]; minIndex = 0;
			for (int i=0; i<values.length; i++) {
				if (minValue >= values[i]) {
					minValue = values[i];
					minIndex = i;
				}
			}

			// If day 1 sits on an odd index, numbers go on odd indices so that bar stays in step
			// with the alternating pattern; otherwise even indices are numbered.
			if (minValue == 1 && minIndex % 2 == 1) { // ODD.
				oddVertical = true;

			} else { // EVEN.
				oddVertical = false;
			}

			for (int i=0; i<labels.length; i++) {
				StringBuilder label = new StringBuilder();

				if (minIndex == i) {
					if (i == 0) {
						labels[i] = label
								.append(twoDigits(values[i]))
								.append("\n")
								.append(MONTH_NAMES.get(month))
								.toString();

					} else {
						labels[i] = label
								.append(twoDigits(values[i]))
								.append("\n")
								.append(MONTH_NAMES.get(wrapMonth(month + 1)))
								.toString();
					}

				} else {
					boolean showEven = i%2==0;

					// A bar is numbered when its index parity matches the chosen phase; any other
					// bar gets an empty label.
					if ((oddVertical && !showEven) || (!oddVertical && showEven)) {
						labels[i] = label
								.append("")
								.append(twoDigits(values[i]))
								.toString();

					} else {
						labels[i] = label
								.append("")
								.toString();
					}

				}
			}

		}

		oddVertical = false;

		if (rangeType == 2) {
			// 1-28/29/30/31
			minValue = values[0]; minIndex = 0;

			// day1st and day1index2 record the first two bars that fall on day 1, and day1count
			// counts them, so it ends at 0, 1 or 2.
			int day1st = -1, day1count = 0;
			int day1index2 = -1;

			for (int i=0; i<values.length; i++) {
				if (values[i] == 1
						&& (day1index2 == -1 || day1st == -1)){
					day1count++;

					if (day1st == -1) {
						day1st = i;
					} else {
						day1index2 = i;
					}
				}

				if (minValue >= values[i]) {
					minValue = values[i];
					minIndex = i;
				}
			}

			if (minValue == 1 && minIndex % 2 == 1) { // ODD.
				oddVertical = true;

			} else { // EVEN.
				oddVertical = false;
			}

			// With no day 1 the range lies inside one month, so the days rise from index 0, which
			// is the minimum and gets the first month's name.
			if (day1count == 0) {
				for (int i=0; i<labels.length; i++) {
					StringBuilder label = new StringBuilder();

					if (minIndex == i) {
						labels[i] = twoDigits(values[i]) + "\n" + MONTH_NAMES.get(month);

					} else {
						boolean showEven = i%2==0;

						if ((oddVertical && !showEven) || (!oddVertical && showEven)) {
							labels[i] = label
									.append("")
									.append(twoDigits(values[i]))
									.toString();

						} else {
							labels[i] = label
									.append("")
									.toString();
						}

					}
				}

			}

			// With one month start the minimum is that day-1 bar; it gets the first month's name
			// if it is index 0 and the next month's name otherwise.
			if (day1count == 1) {
				for (int i=0; i<labels.length; i++) {
					StringBuilder label = new StringBuilder();

					if (minIndex == i) {
						if (i == 0) {
							labels[i] = label
									.append(twoDigits(values[i]))
									.append("\n")
									.append(MONTH_NAMES.get(month))
									.toString();

						} else {
							labels[i] = label
									.append(twoDigits(values[i]))
									.append("\n")
									.append(MONTH_NAMES.get(wrapMonth(month + 1)))
									.toString();
						}

					} else {
						boolean showEven = i%2==0;

						if ((oddVertical && !showEven) || (!oddVertical && showEven)) {
							labels[i] = label
									.append("")
									.append(twoDigits(values[i]))
									.toString();

						} else {
							labels[i] = label
									.append("")
									.toString();
						}

					}
				}

			}

			if (day1count == 2) {
				// Example: 30 days from 1 Feb in a non-leap year give values 1 to 28, then 1, 2,
				// so day1st is 0, minIndex is 28 and that bar reads 01 plus March.
				boolean idx0 = day1st == 0;

				for (int i=0; i<labels.length; i++) {
					StringBuilder label = new StringBuilder();

					if (idx0) {
						if (minIndex == i) {
							if (i == 0) {
								labels[i] = label
										.append(twoDigits(values[i]))
										.append("\n")
										.append(MONTH_NAMES.get(month))
										.toString();

							} else {
								labels[i] = label
										.append(twoDigits(values[i]))
										.append("\n")
										.append(MONTH_NAMES.get(wrapMonth(month + 1)))
										.toString();
							}

						} else {
							boolean showEven = i%2==0;

							if ((oddVertical && !showEven) || (!oddVertical && showEven)) {
								labels[i] = label
										.append("")
										.append(twoDigits(values[i]))
										.toString();

							} else {
								labels[i] = label
										.append("")
										.toString();
							}

						}

					} else {
						if (minIndex == i) {
							// Here the range covers three months and the minimum is the second day
							// 1, e.g. index 29 in the 31 Jan example, so it is named two months
							// after the first.
							labels[i] = twoDigits(values[i]) + "\n" + MONTH_NAMES.get(wrapMonth(month + 2));

						} else {
							boolean showEven = i%2==0;

							if ((oddVertical && !showEven) || (!oddVertical && showEven)) {
								labels[i] = label
										.append("")
										.append(twoDigits(values[i]))
										.toString();

							} else {
								labels[i] = label
										.append("")
										.toString();
							}

						}
					}
				}

			}

		}

	}

	public static String twoDigits(int number) {
		StringBuilder ns = new StringBuilder();

		// Pads 1 to 9 with a leading zero, so 5 becomes 05; zero, negatives and values from 10 up
		// are printed unchanged.
		if (number > 0 && number < 10) {
			ns.append("0").append(number);
		} else {
			ns.append(number).append("");
		}

		return ns.toString();
	}

	/**
	 * 返回 1 - 12 的循環.
	 */
	public static int wrapMonth(int mod) {
		// A month count above 12 maps back into 1 to 12: 13 gives 1, 14 gives 2, and any multiple
		// of 12 gives 12.
		mod = mod % 12;

		if (mod == 0) { // December
			return 12;
		}

		return mod;
	}

	@Override
	public final String getFormattedValue(float value) {
		if (labels == null || labels.length == 0) {
			return "";
		}

		// The axis value is truncated toward zero to pick a bar, so 3.7 reads the label of bar 3;
		// an index past the end gives an empty label.
		int idx = (int) value;

		// All three range types end in the same lookup; any other rangeType yields an empty
		// string.
		switch (rangeType) {
		case 0:
			if (idx >= labels.length) {
				return "";
			}

			break;
		case 1:

		case 2:

			if (idx >= labels.length) {
				return "";
			}

			return labels[idx];

		default:
			return "";
		}

		return labels[idx];
	}

}

package androidx.work;

import android.os.Bundle;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.ReferralFlags;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;

/**
 * The program's shared helper: log message helpers, server error codes, small string helpers and
 * the names of the program's int enums (an enum value is its ordinal + 1, 0 stands for null).
 */
public final class SharedHelpers
{
	/** Names of the purchase notification actions, by ordinal. */
	public static final String[] PURCHASED_ACTIONS = {
		"NONE", "REPORT", "CONTENT_SHIELD", "FRAUD_BUSTER", "THREAT_SCAN", "PAY_GUARD", "MAIN", "MITARIX", "URL"
	};

	/** Names of the relative time units, by ordinal. */
	public static final String[] TIME_UNITS = { "MINUTE", "HOUR", "DAY", "MONTH" };

	/** Names of the purchase page display modes, by ordinal. */
	public static final String[] DISPLAY_MODES = { "DEFAULT", "CLASSICAL", "OOT", "INTRO_PRICE" };

	/** Names of the permission items of the permission screen, by ordinal. */
	public static final String[] PERMISSION_TYPES = {
		"OVERLAY", "USAGE_ACCESS", "PHONE_AND_LOCATION", "SPECIAL_ACCESS", "CAMERA", "CALL_PHONE",
		"WRITE_STORAGE", "SMS", "LOCATION_WIFI_CHECKER", "LOCATION_PAY_GUARD", "LOCATION_LDP",
		"ACCESSIBILITY", "EXTERNAL_STORAGE", "NOTIFICATION_POLICY", "NOTIFICATION_LISTENER",
		"ALL_FILES_ACCESS", "CALL_SCREENING", "CALL_LOG", "CONTACTS", "POST_NOTIFICATIONS", "DCN_ACCEPT"
	};

	private SharedHelpers() {
	}

	private static String enumName(String[] names, int value) {
		if (value == 0) {
			return "null";
		}
		if (value < 1 || value > names.length) {
			throw new IllegalArgumentException("No enum constant with value " + value);
		}
		return names[value - 1];
	}

	private static int enumValue(String[] names, String name) {
		if (name == null) {
			throw new NullPointerException("Name is null");
		}
		for (int k = 0; k < names.length; k++) {
			if (names[k].equals(name)) {
				return k + 1;
			}
		}
		throw new IllegalArgumentException("No enum constant " + name);
	}

	/** Name of a relative time unit. */
	public static String timeUnitName(int unitType) {
		return enumName(TIME_UNITS, unitType);
	}

	/** Name of a purchase page display mode. */
	public static String B(int displayMode) {
		return enumName(DISPLAY_MODES, displayMode);
	}

	/** Purchase notification action of the given name. */
	public static int purchasedActionOf(String name) {
		return enumValue(PURCHASED_ACTIONS, name);
	}

	/** Name of a purchase notification action. */
	public static String purchasedActionName(int action) {
		return enumName(PURCHASED_ACTIONS, action);
	}

	/** Name of a permission item type. */
	public static String permissionTypeName(int type) {
		return enumName(PERMISSION_TYPES, type);
	}

	/** Checks that an enum value (ordinal + 1) is not null (0). */
	public static void checkEnumNotNull(int value, String name) {
		if (value == 0) {
			throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
		}
	}

	/** Appends the value to the message and logs it under the tag. */
	public static void v(StringBuilder message, Object value, String tag) {
		message.append(value);
		Log.d(tag, message.toString());
	}

	/** Builds a message from its parts. */
	public static StringBuilder n(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb;
	}

	/**
	 * Logs a server error (message + the server's error text) and gives the server's response
	 * code as a number; a code that is not a number gives -1.
	 */
	public static int d(StringBuilder message, String responseError, String tag, String responseCode) {
		message.append(responseError);
		Log.e(tag, message.toString());
		if (responseCode == null) {
			return -1;
		}
		try {
			return Integer.parseInt(responseCode.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A count as text, followed by the suffix. */
	public static String i(long count, String suffix) {
		return count + suffix;
	}

	/** The text without its last {@code count} characters. */
	public static String dropLast(String text, int count, int flags) {
		if (count < 0) {
			throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
		}
		int end = text.length() - count;
		return text.substring(0, end < 0 ? 0 : end);
	}

	/** Initial capacity of a hash map for {@code size} entries: size * num / den + add. */
	public static int hashMapCapacity(int size, int num, int den, int add) {
		return size * num / den + add;
	}

	/** A bundle of two string pairs. */
	public static Bundle bundleOf(String key1, String value1, String key2, String value2) {
		Bundle bundle = new Bundle(2);
		bundle.putString(key1, value1);
		bundle.putString(key2, value2);
		return bundle;
	}

	/** Logs message + job id under the tag and gives the arguments holder of that network job. */
	public static NetworkJobManager.JobArguments g(String message, String jobId, String tag) {
		Log.d(tag, message + jobId);
		return new NetworkJobManager.JobArguments();
	}

	/** Adds the permission item of that type (PERMISSION_TYPES, 1-based) to the list, once. */
	public static void addPermissionItem(int type, ArrayList<ReferralFlags> items) {
		for (ReferralFlags item : items) {
			if (item.type == type) {
				return;
			}
		}
		items.add(new ReferralFlags(type));
	}
}

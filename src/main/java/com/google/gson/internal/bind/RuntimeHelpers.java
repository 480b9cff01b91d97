package com.google.gson.internal.bind;

import usagedata.UsageDataManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.core2.AppGlobals;
import app.core2.Base64Tables;

/**
 * The program's shared helpers: Kotlin-style null checks and equality, the per-feature checks,
 * version strings, Base64 and small time helpers.
 */
public final class RuntimeHelpers
{
	/** Standard Base64 alphabet, used as the alphabet argument of {@link #t}. */
	public static final byte[] c = Base64Tables.ENCODE_TABLE;

	/** Version information of the running app, filled by {@link #I()}. */
	public static String a_4 = "";

	/** Highest feature number that the checks know (1 = threat scan ... 11 = parental controls). */
	public static final int MAX_FEATURE_ID = 11;

	private RuntimeHelpers() {
	}

	// ---------------------------------------------------------------- null checks and equality

	/** A non-null parameter check: throws when the named parameter is null. */
	public static void j(Object value, String paramName) {
		if (value == null) {
			throw sanitize(new NullPointerException("Parameter specified as non-null is null: parameter " + paramName));
		}
	}

	/** A non-null value check: throws when the named expression gave null. */
	public static void i(Object value, String expression) {
		if (value == null) {
			throw sanitize(new NullPointerException(expression + " must not be null"));
		}
	}

	/** Checks that a value is not null. */
	public static void g(Object value) {
		if (value == null) {
			throw sanitize(new NullPointerException());
		}
	}

	/** Thrown when a late-initialised property is read before it was set. */
	public static void L(String propertyName) {
		throw sanitize(new kotlin.UninitializedPropertyAccessException(
				"lateinit property " + propertyName + " has not been initialized"));
	}

	/** Null-safe equality. */
	public static boolean b(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Compares two ints (chars included): negative, zero or positive. */
	public static int compare(int a, int b) {
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/** Joins a message and a value: {@code prefix + value}. */
	public static String stringPlus(Object value, Object prefix) {
		return String.valueOf(prefix) + value;
	}

	/** Drops the frames of the named class from the top of the throwable's stack and returns it. */
	public static Throwable sanitizeStackTrace(String className, Throwable throwable) {
		StackTraceElement[] stack = throwable.getStackTrace();
		int last = -1;
		for (int k = 0; k < stack.length; k++) {
			if (className.equals(stack[k].getClassName())) {
				last = k;
			}
		}
		if (last >= 0) {
			StackTraceElement[] rest = new StackTraceElement[stack.length - last - 1];
			System.arraycopy(stack, last + 1, rest, 0, rest.length);
			throwable.setStackTrace(rest);
		}
		return throwable;
	}

	private static <T extends Throwable> T sanitize(T throwable) {
		sanitizeStackTrace(RuntimeHelpers.class.getName(), throwable);
		return throwable;
	}

	/**
	 * Checks extra parameters against the names a request already sets itself: a reserved name
	 * throws, otherwise an unmodifiable copy is returned (null gives an empty map).
	 */
	public static <K, V> Map<K, V> checkAdditionalParameters(Map<K, V> params, Set<?> reserved) {
		if (params == null) {
			return Collections.emptyMap();
		}
		LinkedHashMap<K, V> copy = new LinkedHashMap<>();
		for (Map.Entry<K, V> e : params.entrySet()) {
			K key = e.getKey();
			V value = e.getValue();
			if (key == null) {
				throw new NullPointerException("additional parameter keys cannot be null");
			}
			if (value == null) {
				throw new NullPointerException("additional parameter values cannot be null");
			}
			if (reserved != null && reserved.contains(key)) {
				throw new IllegalArgumentException("Parameter " + key + " is directly supported via the authorization request builder, use the builder method instead");
			}
			copy.put(key, value);
		}
		return Collections.unmodifiableMap(copy);
	}

	// ---------------------------------------------------------------- features

	/** Whether feature {@code id} is part of this edition's feature set: every known feature is. */
	public static boolean D(Context context, int id) {
		return context != null && id >= 1 && id <= MAX_FEATURE_ID;
	}

	/**
	 * Whether feature {@code id} may run now: it is in the feature set and the licence that the
	 * program keeps (the entitlement record's expired flag) has not expired.
	 */
	public static boolean B(Context context, int id) {
		return D(context, id) && !billing.LicenseUtils.isLicenseExpired(context);
	}

	/** A failed licence check locks the licensed features: B reads the licence itself, so nothing is left to do. */
	public static void l(Context context) {
	}

	// ---------------------------------------------------------------- pattern update

	/** Whether scheduled (automatic) pattern updates are on. */
	public static boolean isAutoUpdateEnabled() {
		Context context = AppGlobals.appContext;
		if (context == null) {
			return true;
		}
		// The update tabs keep the user's choice as is_auto_update in the scan settings.
		return app.scan3.ScanSettings.settingsKv.getBoolean("is_auto_update", true);
	}

	/** Whether the device has a connected network for a pattern update. */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Maps a pattern engine result code to the update result code of the user interface:
	 * 1 installed (10), 4 already latest (20), 100 cancelled (21), 3 network error (30),
	 * 5 not enough storage (27); any other code is a plain failure (40).
	 */
	public static int updateResultCode(int engineCode) {
		switch (engineCode) {
			case 1: return 10;
			case 4: return 20;
			case 100: return 21;
			case 3: return 30;
			case 5: return 27;
			default: return 40;
		}
	}

	/** Midnight (local time) of the day holding the given time. */
	public static Calendar startOfDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** A new non-daemon timer with the given thread name. */
	public static Timer newTimer(String name) {
		return new Timer(name, false);
	}

	// ---------------------------------------------------------------- versions

	private static PackageInfo packageInfo() {
		Context context = AppGlobals.appContext;
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The app's version name ("" when unknown). */
	public static String w() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The major part of the app's version name ("17" of "17.2.1"), or null when unknown. */
	public static String x() {
		String version = w();
		if (version.isEmpty()) {
			return null;
		}
		int dot = version.indexOf('.');
		return dot < 0 ? version : version.substring(0, dot);
	}

	/** Fills {@link #a_4} with the app's version name and code. */
	@SuppressWarnings("deprecation")
	public static void I() {
		PackageInfo info = packageInfo();
		if (info == null) {
			return;
		}
		String name = info.versionName == null ? "" : info.versionName;
		a_4 = name + "." + info.versionCode;
	}

	// ---------------------------------------------------------------- Base64

	/**
	 * Base64-encodes {@code len} bytes of {@code src} starting at {@code off} with the given
	 * alphabet, padding with '=' when {@code pad} is set.
	 */
	public static String t(int off, boolean pad, byte[] src, int len, byte[] alphabet) {
		StringBuilder out = new StringBuilder((len + 2) / 3 * 4);
		int end = off + len;
		int k = off;
		while (k + 2 < end) {
			int n = ((src[k] & 0xff) << 16) | ((src[k + 1] & 0xff) << 8) | (src[k + 2] & 0xff);
			out.append((char) alphabet[(n >>> 18) & 63]).append((char) alphabet[(n >>> 12) & 63])
					.append((char) alphabet[(n >>> 6) & 63]).append((char) alphabet[n & 63]);
			k += 3;
		}
		int rest = end - k;
		if (rest == 1) {
			int n = (src[k] & 0xff) << 16;
			out.append((char) alphabet[(n >>> 18) & 63]).append((char) alphabet[(n >>> 12) & 63]);
			if (pad) {
				out.append("==");
			}
		} else if (rest == 2) {
			int n = ((src[k] & 0xff) << 16) | ((src[k + 1] & 0xff) << 8);
			out.append((char) alphabet[(n >>> 18) & 63]).append((char) alphabet[(n >>> 12) & 63])
					.append((char) alphabet[(n >>> 6) & 63]);
			if (pad) {
				out.append('=');
			}
		}
		return out.toString();
	}

	/** URL-safe Base64 without padding (JWS encoding). */
	public static String base64UrlNoPadding(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
	}

	/** Decodes standard Base64 text (line breaks and spaces are skipped). */
	public static byte[] base64Decode(String text) throws com.pelsavio.android.base.util.Base64DecoderException {
		if (text == null) {
			return new byte[0];
		}
		try {
			return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new com.pelsavio.android.base.util.Base64DecoderException(e.getMessage());
		}
	}

	/**
	 * The usage data of the monthly report and the main screen's summary, for the scans: the
	 * manager with its scan repository (kind 1) selected.
	 */
	public static UsageDataManager scanUsageData(Context context) {
		UsageDataManager manager = UsageDataManager.getInstance(context);
		manager.initRepository(1);
		return manager;
	}

	/** The usage data manager; the caller selects the repository it needs. */
	public static UsageDataManager usageData(Context context) {
		return UsageDataManager.getInstance(context);
	}

	/** The scan usage records (for the feature report: which scans ran in a time span). */
	public static UsageDataManager scanUsageRecords(Context context) {
		return scanUsageData(context);
	}
}

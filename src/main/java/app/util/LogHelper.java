package app.util;

import android.util.Log;

/**
 * The program's small text and log helpers: a message made of a prefix, a value and a suffix,
 * logged under a tag or returned as text or as a builder to go on with; the check that a
 * coroutine step's result is not a failure; and the centring sum of the layout code.
 */
public final class LogHelper {

	private LogHelper() {
	}

	// ---- logging: prefix + value, under tag ----

	public static void log(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logDebug(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void debugConcat(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void debugWithPrefix(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logConcat(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logCount(String prefix, int count, String tag) {
		Log.d(tag, prefix + count);
	}

	public static void logInt(String prefix, int value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logWithNumber(String prefix, int value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logCodeWithPrefix(String prefix, int code, String tag) {
		Log.d(tag, prefix + code);
	}

	public static void logMessage(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logPair(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logString(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logTagged(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logValue(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logValueTagged(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logValueWithPrefix(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logWithPrefix(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logWithTag(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logWithValue(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logPrefixed(String prefix, Object value, String tag) {
		Log.d(tag, prefix + value);
	}

	public static void logPrefixedInfo(String prefix, Object value, String tag) {
		Log.i(tag, prefix + value);
	}

	public static void logWarning(String prefix, Object value, String tag) {
		Log.w(tag, prefix + value);
	}

	public static void logError(String prefix, Object value, String tag) {
		Log.e(tag, prefix + value);
	}

	/** Marks in the log that a notification is being built. */
	public static void log() {
		Log.d("Notification", "build notification");
	}

	// ---- a coroutine step's result: a failure is thrown on ----

	/** Throws the exception a failed step left in its result; any other value passes. */
	public static void logValue(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void log(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void w(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void inspect(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void dispatch(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void checkArgument(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void checkCast(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	public static void checkValue(Object result) {
		kotlin.ResultKt.throwOnFailure(result);
	}

	// ---- text ----

	public static String concat(String a, Object b) {
		return a + b;
	}

	public static String concat(String a, Object b, Object c) {
		return a + b + c;
	}

	public static String concat(String a, Object b, String c, Object d, String e) {
		return a + b + c + d + e;
	}

	public static String concat(StringBuilder sb, Object value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String concatWithCode(String prefix, int code) {
		return prefix + code;
	}

	public static String appendInt(String prefix, int value) {
		return prefix + value;
	}

	public static String appendTag(String text, String tag) {
		return text + tag;
	}

	public static String appendPadding(String text, String padding) {
		return text + padding;
	}

	public static String joinWithSeparator(String text, String separator) {
		return text + separator;
	}

	public static String buildSigningKey(String secret, String requestId) {
		return secret + requestId;
	}

	/** scheme + token + signature, as in "omega_auth2 " + token + hmac. */
	public static String buildAuthHeader(String scheme, String token, String signature) {
		return scheme + token + signature;
	}

	public static String wrap(String open, Object inner, String close) {
		return open + inner + close;
	}

	public static String buildMessage(String prefix, Object value) {
		return prefix + value;
	}

	public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String appendAndGet(StringBuilder sb, Object value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String appendTail(StringBuilder sb, Object value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String appendToString(StringBuilder sb, String name, Object value) {
		return sb.append(name).append(value).toString();
	}

	public static String appendLongAndClose(StringBuilder sb, long value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String finishWithLong(StringBuilder sb, long value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String finishToString(StringBuilder sb, Object value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}

	public static String appendCount(StringBuilder sb, int count, String suffix) {
		return sb.append(count).append(suffix).toString();
	}

	public static String buildUrl(StringBuilder sb, String base, String path) {
		return sb.append(base).append(path).toString();
	}

	// ---- builders to go on with ----

	public static StringBuilder builderOf(String a, Object b) {
		return new StringBuilder(a).append(b);
	}

	public static StringBuilder builderOf(String a, Object b, String c) {
		return new StringBuilder(a).append(b).append(c);
	}

	public static StringBuilder beginMessage(String a, Object b, String c) {
		return builderOf(a, b, c);
	}

	public static StringBuilder startMessage(String a, Object b, String c) {
		return builderOf(a, b, c);
	}

	public static StringBuilder joinThreeToBuilder(String a, Object b, String c) {
		return builderOf(a, b, c);
	}

	public static StringBuilder newBuilder(String a, Object b, String c) {
		return builderOf(a, b, c);
	}

	public static StringBuilder buildMessage(String a, int b, String c) {
		return builderOf(a, b, c);
	}

	public static StringBuilder newBuilder(String a, Object b) {
		return builderOf(a, b);
	}

	public static StringBuilder joinToBuilder(String a, Object b) {
		return builderOf(a, b);
	}

	public static StringBuilder concatToBuilder(String a, Object b) {
		return builderOf(a, b);
	}

	public static StringBuilder appendWithNewline(String a, Object b) {
		return builderOf(a, b);
	}

	public static StringBuilder t(String a, Object b) {
		return builderOf(a, b);
	}

	public static StringBuilder startBuilder(String a, int b, String c, int d, String e) {
		return new StringBuilder(a).append(b).append(c).append(d).append(e);
	}

	// ---- fragments ----

	/** A new transaction of the fragment manager (the second argument is the same manager). */
	public static androidx.fragment.app.FragmentTransaction beginTransaction(androidx.fragment.app.FragmentManager fm,
			androidx.fragment.app.FragmentManager same) {
		return fm.beginTransaction();
	}

	public static androidx.fragment.app.FragmentTransaction newTransaction(androidx.fragment.app.FragmentManager fm,
			androidx.fragment.app.FragmentManager same) {
		return fm.beginTransaction();
	}

	// ---- enum values kept as ints (ordinal + 1) ----

	/** The ordinal of a stored enum value (see mapping.GravityMapper). */
	public static int ordinal(int value) {
		return mapping.GravityMapper.ordinal(value);
	}

	// ---- layout ----

	/** (outer - inner) / parts + start: where a child of size inner sits centred in outer. */
	public static int centeredOffset(int inner, int outer, int parts, int start) {
		return (outer - inner) / parts + start;
	}

	public static int centerOffset(int inner, int outer, int parts, int start) {
		return centeredOffset(inner, outer, parts, start);
	}

	/** Names of the feature-guide demo types, by the type's ordinal (see FeatureDemoItem.type). */
	private static final String[] DEMO_TYPE_NAMES = {"PRE_INSTALL_SCAN", "CONTENT_SHIELD", "WIFI_CHECKER", "FRAUD_BUSTER", "PAY_GUARD"};

	/** The name of a feature-guide demo type (FeatureDemoItem.type) for toString and logs. */
	public static String typeName(int type) {
		if (type == 0) {
			return "null";
		}
		int ordinal = mapping.GravityMapper.ordinalOf(type);
		return ordinal >= 0 && ordinal < DEMO_TYPE_NAMES.length ? DEMO_TYPE_NAMES[ordinal] : "null";
	}

	public static String nameOf(int type) {
		return typeName(type);
	}

	/** The demo type as the analytics events name it ("fraud_buster"...). */
	public static String trackingName(int type) {
		return typeName(type).toLowerCase(java.util.Locale.US);
	}
}

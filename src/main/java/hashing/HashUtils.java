package hashing;

/**
 * The program's hash-code steps (the 31-multiplier sums of its value classes) and the text
 * joins and builders that its messages are made with.
 */
public final class HashUtils {

	private HashUtils() {
	}

	// ---- hash codes: (result + hash of value) * multiplier ----

	public static int combine(Object value, int result, int multiplier) {
		return (result + (value == null ? 0 : value.hashCode())) * multiplier;
	}

	public static int combineHash(Object value, int result, int multiplier) {
		return combine(value, result, multiplier);
	}

	public static int addHashCode(Object value, int result, int multiplier) {
		return combine(value, result, multiplier);
	}

	public static int mixHash(Object value, int result, int multiplier) {
		return combine(value, result, multiplier);
	}

	public static int hashMix(Object value, int result, int multiplier) {
		return combine(value, result, multiplier);
	}

	// ---- text ----

	public static String concat(String a, long b) {
		return a + b;
	}

	public static String concat(String a, String b, String c) {
		return a + b + c;
	}

	/** The parts one after the other (a null part reads "null"). */
	public static String joinParts(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static String concat4(String a, String b, String c, String d) {
		return a + b + c + d;
	}

	public static String join(String a, String separator, String b) {
		return a + separator + b;
	}

	public static String joinWithSeparator(String a, String separator, String b) {
		return a + separator + b;
	}

	public static String append(String text, String name, String value) {
		return text + name + value;
	}

	public static String appendParam(String url, String name, String value) {
		return url + name + value;
	}

	public static StringBuilder newBuilder(String text) {
		return new StringBuilder(text);
	}

	public static StringBuilder newStringBuilder(String text) {
		return new StringBuilder(text);
	}

	public static StringBuilder toStringBuilder(String text) {
		return new StringBuilder(text);
	}

	public static StringBuilder startBuilder(String prefix, long value, String suffix) {
		return new StringBuilder(prefix).append(value).append(suffix);
	}

	/** The hex digest of text by the given algorithm ("MD5", "SHA-1", ...). */
	public static String hash(String text, String algorithm) {
		return app.core2.Hashes.hash(text, algorithm);
	}

	/** The MD5 hex digest of text salted with key, as the tracking user id is made. */
	public static String hashWithKey(String text, String key) {
		return app.core2.Hashes.md5(text, key);
	}

	/** The name of a settings screen's one-shot launch event for the log (0 = none). */
	public static String launchEventName(int event) {
		return event == 0 ? "NONE" : "EVENT_" + event;
	}
}

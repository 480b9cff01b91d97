package shared;

/**
 * Key-building helpers shared by the scan SDK: joins the parts of a device or package key.
 */
public final class HashUtils {
	private HashUtils() {
	}

	/** first + second + separator, with nulls taken as empty; ("id-", "pkg", "-") gives "id-pkg-". */
	public static String concat(String first, String second, String separator) {
		StringBuilder sb = new StringBuilder();
		if (first != null) {
			sb.append(first);
		}
		if (second != null) {
			sb.append(second);
		}
		if (separator != null) {
			sb.append(separator);
		}
		return sb.toString();
	}
}

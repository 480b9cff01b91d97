package support;

/**
 * Text helpers of the scan SDK's logging side.
 */
public final class LogHelper {
	private LogHelper() {
	}

	/**
	 * prefix + value + suffix, with a null value taken as empty; for example ("", "abc", "-")
	 * gives "abc-".
	 */
	public static String concat(String prefix, String value, String suffix) {
		StringBuilder sb = new StringBuilder();
		if (prefix != null) {
			sb.append(prefix);
		}
		if (value != null) {
			sb.append(value);
		}
		if (suffix != null) {
			sb.append(suffix);
		}
		return sb.toString();
	}
}

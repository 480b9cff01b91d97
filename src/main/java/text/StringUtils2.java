package text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The program's string tests and edits, as kotlin.text has them: contains, startsWith, endsWith,
 * equality and matching with or without case, indexOf with a start, split on delimiters, trim,
 * blank checks, replace and removeSuffix. A null text contains, starts or ends with nothing.
 */
public final class StringUtils2 {

	private StringUtils2() {
	}

	private static boolean regionMatches(CharSequence a, int aOff, CharSequence b, int bOff, int len, boolean ignoreCase) {
		if (aOff < 0 || bOff < 0 || aOff > a.length() - len || bOff > b.length() - len) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			char x = a.charAt(aOff + i);
			char y = b.charAt(bOff + i);
			if (x == y) {
				continue;
			}
			if (!ignoreCase) {
				return false;
			}
			if (Character.toUpperCase(x) != Character.toUpperCase(y)
					&& Character.toLowerCase(x) != Character.toLowerCase(y)) {
				return false;
			}
		}
		return true;
	}

	/** The first index at or after start where other begins, or -1. */
	public static int indexOf(CharSequence text, String other, int start, boolean ignoreCase) {
		if (text == null || other == null) {
			return -1;
		}
		int from = Math.max(0, start);
		if (!ignoreCase && text instanceof String) {
			return ((String) text).indexOf(other, from);
		}
		for (int i = from; i <= text.length() - other.length(); i++) {
			if (regionMatches(text, i, other, 0, other.length(), ignoreCase)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * indexOf with kotlin's default-argument mask: bit 2 leaves start at 0, bit 4 leaves
	 * ignoreCase false (so 6 means both defaults).
	 */
	public static int indexOf(CharSequence text, String other, int start, boolean ignoreCase, int defaults) {
		if ((defaults & 2) != 0) {
			start = 0;
		}
		if ((defaults & 4) != 0) {
			ignoreCase = false;
		}
		return indexOf(text, other, start, ignoreCase);
	}

	public static int indexOf(CharSequence text, char c, int start, boolean ignoreCase, int defaults) {
		return indexOf(text, String.valueOf(c), start, ignoreCase, defaults);
	}

	public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
		return text != null && other != null && indexOf(text, other.toString(), 0, ignoreCase) >= 0;
	}

	public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
		return text != null && prefix != null && regionMatches(text, 0, prefix, 0, prefix.length(), ignoreCase);
	}

	public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
		return text != null && suffix != null
				&& regionMatches(text, text.length() - suffix.length(), suffix, 0, suffix.length(), ignoreCase);
	}

	/** Whether other appears in input at offset. */
	public static boolean regionStartsWith(String input, int offset, String other, boolean ignoreCase) {
		return input != null && other != null && regionMatches(input, offset, other, 0, other.length(), ignoreCase);
	}

	/** Equality of two texts (both null counts as equal). */
	public static boolean equals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public static boolean stringEquals(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	public static boolean isEqual(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	public static boolean matches(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	public static boolean textMatches(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	public static boolean valueMatches(String a, String b, boolean ignoreCase) {
		return equals(a, b, ignoreCase);
	}

	public static boolean contentEquals(CharSequence a, CharSequence b, boolean ignoreCase) {
		return equals(a == null ? null : a.toString(), b == null ? null : b.toString(), ignoreCase);
	}

	/** The parts of text between the delimiters (each a plain string, not a pattern). */
	public static List<String> split(CharSequence text, String[] delimiters) {
		List<String> out = new ArrayList<>();
		if (text == null) {
			return out;
		}
		String s = text.toString();
		int start = 0;
		int i = 0;
		while (i <= s.length()) {
			String hit = null;
			if (i < s.length()) {
				for (String d : delimiters) {
					if (d != null && !d.isEmpty() && s.startsWith(d, i)) {
						hit = d;
						break;
					}
				}
			}
			if (hit != null) {
				out.add(s.substring(start, i));
				i += hit.length();
				start = i;
			} else if (i == s.length()) {
				out.add(s.substring(start));
				break;
			} else {
				i++;
			}
		}
		return out;
	}

	public static List<String> splitLines(CharSequence text, String[] delimiters) {
		return split(text, delimiters);
	}

	/** The text without leading and trailing whitespace. */
	public static CharSequence trim(CharSequence text) {
		if (text == null) {
			return "";
		}
		int start = 0;
		int end = text.length();
		while (start < end && Character.isWhitespace(text.charAt(start))) {
			start++;
		}
		while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(start, end);
	}

	public static CharSequence trimText(CharSequence text) {
		return trim(text);
	}

	public static boolean isBlank(CharSequence text) {
		return text == null || trim(text).length() == 0;
	}

	/** Every occurrence of old replaced by replacement. */
	public static String replace(String text, String old, String replacement, boolean ignoreCase) {
		if (text == null || old == null || old.isEmpty()) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int at;
		while ((at = indexOf(text, old, from, ignoreCase)) >= 0) {
			sb.append(text, from, at).append(replacement);
			from = at + old.length();
		}
		return sb.append(text.substring(from)).toString();
	}

	/** text without one trailing suffix (unchanged when it doesn't end with it). */
	public static String removeSuffix(String suffix, String text) {
		if (text != null && suffix != null && text.endsWith(suffix)) {
			return text.substring(0, text.length() - suffix.length());
		}
		return text;
	}

	static String lower(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}
}

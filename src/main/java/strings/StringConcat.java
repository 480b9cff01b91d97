package strings;

/**
 * Joins two texts, a null one counting as "null" the way string concatenation does; ("X", ",PUA")
 * gives "X,PUA".
 */
public final class StringConcat {
	private StringConcat() {
	}

	public static String concat(String first, String second) {
		return String.valueOf(first) + second;
	}
}

package text;

/** Small string building helpers. */
public final class StringHelper {
	private StringHelper() {
	}

	/** A builder that starts with the given text. */
	public static StringBuilder newBuilder(String start) {
		return new StringBuilder(start == null ? "null" : start);
	}

	/** Appends both parts to the builder and returns the whole text. */
	public static String concat(StringBuilder builder, String first, String second) {
		builder.append(first);
		builder.append(second);
		return builder.toString();
	}

	/** The non-empty pieces of the text between matches of the regular expression. */
	public static String[] split(String text, String regex) {
		if (text == null) {
			return new String[0];
		}
		String[] parts = text.split(regex);
		int n = 0;
		for (String p : parts) {
			if (!p.isEmpty()) n++;
		}
		String[] out = new String[n];
		int i = 0;
		for (String p : parts) {
			if (!p.isEmpty()) out[i++] = p;
		}
		return out;
	}
}

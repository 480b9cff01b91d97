package app.trace.span;

/** Writes ids as lower-case hex digits. */
public final class HexEncoding {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private HexEncoding() {
	}

	/** Writes the 16 hex digits of value into dest from offset. */
	public static void writeHex(long value, char[] dest, int offset) {
		for (int i = 15; i >= 0; i--) {
			dest[offset + i] = DIGITS[(int) (value & 0xF)];
			value >>>= 4;
		}
	}
}

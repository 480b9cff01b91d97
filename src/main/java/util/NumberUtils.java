package util;

/** Number parsing of server values. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The decimal number in text; throws NumberFormatException for null or text that is no number. */
    public static long parseLong(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        return Long.parseLong(text.trim());
    }
}

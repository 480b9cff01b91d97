package wb;

/** String checks for zip entry names. */
public final class StringChecks {
    private StringChecks() {
    }

    /** True for a string that is neither null nor empty once trimmed. */
    public static boolean isStringNotNullAndNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }
}

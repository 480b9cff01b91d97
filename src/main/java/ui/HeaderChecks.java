package ui;

/** Checks of HTTP header names and values, as they may be sent on the wire. */
public final class HeaderChecks {
    private HeaderChecks() {
    }

    /** A name is non-empty printable ASCII without spaces (0x21..0x7e). */
    public static void checkName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= '\u0020' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    /** A value is printable ASCII or tab (0x20..0x7e, 0x09). */
    public static void checkValue(String value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("value for name " + name + " == null");
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value", (int) c, i, name));
            }
        }
    }
}

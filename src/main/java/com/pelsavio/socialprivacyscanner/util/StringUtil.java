/*
 * Null-checking string tests used across the scanner.
 */
package com.pelsavio.socialprivacyscanner.util;

import text.StringUtils2;

public final class StringUtil {
    public static final StringUtil INSTANCE;

    private StringUtil() {
    }

    static {
        INSTANCE = new StringUtil();
    }

    /**
     * Null or whitespace-only text gives false. "  " passes isNotEmpty but fails this check,
     * because it is trimmed first.
     */
    public static final boolean isNotBlank(String text) {
        return !(text == null || StringUtils2.trim(text).toString().length() <= 0);
    }

    public static final boolean isNotEmpty(String text) {
        return !(text == null || text.length() <= 0);
    }
}

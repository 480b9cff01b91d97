package com.pelsavio.tmmssuite.oem.nttw.esat.util;

/**
 * Defines a utility method for tags of log message.
 */
public final class LogTag {
    private LogTag() { }
    private static final String PREFIX = "ESAT.";

    public static String of(Class<?> clazz) {
        return PREFIX.concat(clazz.getSimpleName());
    }
}

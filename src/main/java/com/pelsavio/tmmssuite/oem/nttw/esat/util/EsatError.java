/*
 * Negative integer codes for a missing serial and for serial-check timeouts, with a separate code
 * for the retrying timeout case.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

public class EsatError {
    public static final int ERROR_NO_AVAILABLE_SERIAL = -1001;
    public static final int ERROR_SERIAL_CHECK_TIMEOUT = -1002;
    public static final int ERROR_SERIAL_CHECK_TIMEOUT_RETRY = -1003;
}

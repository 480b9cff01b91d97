/*
 * Holds package-visible constants: a check-time threshold of 16000, the DNS-over-TLS port 853, and
 * a fixed-size list of six public resolver IPv4 addresses.
 */
package com.pelsavio.trendvpn.core;

import java.util.Arrays;
import java.util.List;

public final class ContentShieldServiceKt {
    private static final int CHECK_TIME_THRESHOLD = 16000;
    private static final int DNS_OVER_TLS_PORT = 853;
    static final List<String> PUBLIC_HTTP_DNS;
    static {
        PUBLIC_HTTP_DNS = Arrays.asList(new String[]{"8.8.8.8",
                "8.8.4.4",
                "9.9.9.9",
                "1.1.1.1",
                "4.2.2.1",
                "4.2.2.2"});
    }
}

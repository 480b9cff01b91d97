/*
 * Decides whether a URL's host is one of two fixed domains or a subdomain of one; null, empty or
 * unparsable input, and URLs with no host, all yield false.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import java.net.URI;

/**
 * The utility class that validates URL formation for ESAT.
 */
class EsatUrlChecker {
    private static final String[] NTTW_DOMAINS = new String[]{"security-portal.example", "provider.example"};
    private final String[] allowedDomains;

    public EsatUrlChecker() {
        allowedDomains = NTTW_DOMAINS;
    }

    public boolean isAllowed(String urlInput) {
        if (urlInput == null || urlInput.isEmpty()) {
            return false;
        }
        if (allowedDomains == null || allowedDomains.length == 0) {
            return false;
        }

        try {
            URI uri = URI.create(urlInput);
            String hostName = uri.getHost();
            for (String allowedDomain : allowedDomains) {
                // The leading dot in the suffix test means that, for allowed domain d, host a.d
                // passes but xd does not.
                if (hostName != null && (hostName.equals(allowedDomain) || hostName.endsWith("." + allowedDomain))) {
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }
}

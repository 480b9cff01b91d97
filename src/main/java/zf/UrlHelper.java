package zf;

import java.util.Locale;

/** URL text read from a messenger: which text is not worth a check, and its checked form. */
public final class UrlHelper {
    private static final String[] EXCLUDED_PREFIXES = {
            "about:", "chrome:", "chrome-native:", "file:", "data:", "javascript:", "content:",
            "intent:", "blob:", "view-source:", "tel:", "mailto:", "sms:", "geo:"
    };

    private UrlHelper() {}

    /**
     * True for text that is no web address to rate: empty text, text with spaces, internal pages
     * of the browser or the system, and text without a dot in its host.
     */
    public static boolean isExcluded(String url) {
        if (url == null) {
            return true;
        }
        String s = url.trim().toLowerCase(Locale.ROOT);
        if (s.isEmpty() || s.contains(" ")) {
            return true;
        }
        for (String prefix : EXCLUDED_PREFIXES) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        String host = hostOf(s);
        return host.isEmpty() || host.indexOf('.') < 0 || host.equals("localhost");
    }

    /**
     * The URL as it is rated: trimmed, with "http://" when it has no scheme, the scheme and host
     * lower-cased and a bare host given the path "/".
     */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        int schemeEnd = schemeEnd(s);
        String scheme;
        String rest;
        if (schemeEnd > 0) {
            scheme = s.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
            rest = s.substring(schemeEnd + 3);
        } else {
            scheme = "http";
            rest = s;
        }
        int pathStart = indexOfPath(rest);
        String host = pathStart >= 0 ? rest.substring(0, pathStart) : rest;
        String path = pathStart >= 0 ? rest.substring(pathStart) : "/";
        if (path.startsWith("?") || path.startsWith("#")) {
            path = "/" + path;
        }
        return scheme + "://" + host.toLowerCase(Locale.ROOT) + path;
    }

    private static String hostOf(String lowerUrl) {
        String rest = lowerUrl;
        int schemeEnd = schemeEnd(rest);
        if (schemeEnd >= 0) {
            rest = rest.substring(schemeEnd + 3);
        }
        int pathStart = indexOfPath(rest);
        String host = pathStart >= 0 ? rest.substring(0, pathStart) : rest;
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        int colon = host.lastIndexOf(':');
        if (colon >= 0 && !host.endsWith("]")) {
            host = host.substring(0, colon);
        }
        return host;
    }

    /**
     * Where the "://" that ends the URL's scheme starts, or -1 when there is none: a "://" after a
     * "/", "?" or "#", such as one in a redirect parameter, ends no scheme.
     */
    public static int schemeEnd(String url) {
        int end = url.indexOf("://");
        return end >= 0 && indexOfPath(url.substring(0, end)) < 0 ? end : -1;
    }

    private static int indexOfPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                return i;
            }
        }
        return -1;
    }
}
